package com.tf.common.swing;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Swing helpers.
 */
public class SwingUtil {

	/**
	 * The Frame ancestor of the component, or the shared owner frame when it has none. Never null.
	 */
	public static Frame getFrame(Component c) {
		return JOptionPane.getFrameForComponent(c);
	}
}
