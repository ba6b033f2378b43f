package com.tf.common.control;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * The main button of a TFColorChooser. It takes no focus of its own: the chooser keeps the
 * keyboard focus, so its DOWN and ENTER bindings stay in force.
 */
public class ColorChooserButton extends JButton {

	public ColorChooserButton(ColorChooserUI chooserUI) {
		setFocusable(false);
		setMargin(new Insets(2, 2, 2, 2));
	}

	/**
	 * The chooser fires for its main button (see ButtonMouseListener), so an action bound to the
	 * chooser is not told twice.
	 */
	protected void fireActionPerformed(ActionEvent e) {
	}
}
