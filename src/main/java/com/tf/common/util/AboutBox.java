package com.tf.common.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The about box of an editor: a modal window with the product's image, closed by a click or ESC.
 */
public class AboutBox {

	/**
	 * Shows the box over the frame of owner and returns when it is closed.
	 * 
	 * @param owner
	 *            a frame or a component in it, or null
	 * @param image
	 *            the image to show, or null
	 * @param fg
	 *            the colour of the frame line
	 * @param bg
	 *            the colour around the image
	 */
	public static void show(Component owner, Image image, Color fg, Color bg) {
		Frame frame = owner instanceof Frame ? (Frame) owner
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner);
		final JDialog dialog = new JDialog(frame, true);
		dialog.setUndecorated(true);
		JLabel label = new JLabel();
		if (image != null) {
			label.setIcon(new ImageIcon(image));
		}
		label.setOpaque(true);
		label.setForeground(fg);
		label.setBackground(bg);
		label.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(fg), BorderFactory.createEmptyBorder(8, 8, 8, 8)));
		label.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				dialog.dispose();
			}
		});
		dialog.getContentPane().add(label);
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
		dialog.getRootPane().getActionMap().put("close", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
}
