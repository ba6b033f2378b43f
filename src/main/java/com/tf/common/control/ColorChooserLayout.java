package com.tf.common.control;

import java.awt.BorderLayout;

/**
 * Lays out the chooser: the main button in the CENTER, the arrow button to the EAST.
 */
class ColorChooserLayout extends BorderLayout {

	ColorChooserLayout(ColorChooserUI ui) {
	}
}
