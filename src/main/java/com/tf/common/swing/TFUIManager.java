package com.tf.common.swing;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Look and feel queries and components made to match the installed look and feel.
 */
public class TFUIManager {

	/**
	 * @return true when the installed look and feel is the platform's own
	 */
	public static boolean isNativeLookAndFeel() {
		return UIManager.getLookAndFeel() != null && UIManager.getLookAndFeel().isNativeLookAndFeel();
	}

	/**
	 * @return a button showing a downward arrow, as on a combo box
	 */
	public static JButton createArrowButton() {
		return new BasicArrowButton(SwingConstants.SOUTH);
	}
}
