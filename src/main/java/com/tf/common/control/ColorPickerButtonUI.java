package com.tf.common.control;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Flat look of the swatch button: no border and no pressed shading, as the chooser's own border
 * frames it.
 */
class ColorPickerButtonUI extends BasicButtonUI {

	ColorPickerButtonUI(ColorChooserUI chooserUI) {
	}

	protected void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		b.setBorder(BorderFactory.createEmptyBorder());
		b.setFocusPainted(false);
	}

	protected void paintButtonPressed(java.awt.Graphics g, AbstractButton b) {
	}
}
