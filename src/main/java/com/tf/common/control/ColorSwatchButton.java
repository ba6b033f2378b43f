/*
 * Draws a thin colour strip at (3, 15) on top of the superclass painting, chosen by the chooser's
 * colour mode: a gray outline for mode 0, the extra colour for mode 2, and otherwise the chooser's
 * colour, or white when it is null.
 */
package com.tf.common.control;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicGraphicsUtils;

public class ColorSwatchButton extends ColorChooserButton {

	private final ColorChooserUI chooserUI;

	public ColorSwatchButton(ColorChooserUI chooserUI) {
		super(chooserUI);
		this.chooserUI = chooserUI;
	}

	public void setEnabled(boolean enable) {
	}

	public Dimension getPreferredSize() {

		// The preferred size is computed from this button itself, with a text-icon gap of 0.
		return BasicGraphicsUtils.getPreferredButtonSize(this, 0);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintSwatch(g);

	}

	protected void paintSwatch(java.awt.Graphics g) {

		switch (chooserUI.colorChooser.getColorMode()) {
		case 0: {
			g.setColor(java.awt.Color.GRAY);
			g.drawRect(3, 15, 15, 3);
			break;
		}
		// Although default comes before case 2, Java still matches case 2 exactly; mode 1 and any
		// unlisted mode land here.
		default: {
			java.awt.Color c = chooserUI.colorChooser.getColor();
			g.setColor(c != null ? c : java.awt.Color.white);
			g.fillRect(3, 15, 16, 4);
			break;
		}
		case 2: {
			java.awt.Color c = chooserUI.colorChooser.getExtraColor();
			g.setColor(c);
			g.fillRect(3, 15, 16, 4);
			break;
		}
		case 3: {
			g.setColor(chooserUI.colorChooser.getDefaultColor());
			break;
		}
		}
	}
}
