package com.tf.common.control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * The narrow arrow button beside the swatch button of a toolbar color chooser; it opens the
 * palette.
 */
class ColorPopupButton extends JButton {

	ColorPopupButton(ColorChooserUI chooserUI) {
		setFocusable(false);
		setMargin(new Insets(0, 0, 0, 0));
	}

	public Dimension getPreferredSize() {
		return new Dimension(12, super.getPreferredSize().height);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// a 5 px wide arrow pointing down, centered
		int x = (getWidth() - 5) / 2;
		int y = (getHeight() - 3) / 2;
		g.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
		for (int i = 0; i < 3; i++) {
			g.drawLine(x + i, y + i, x + 4 - i, y + i);
		}
	}
}
