package com.tf.common.control;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * the focus event for repainting focus rectangle.
 */

class ColorChooserFocusListener extends FocusAdapter {
	/** the color chooser noted for further process */
	private final TFColorChooser chooser;
	/**
	 * create the listener with the color chooser for focus treatment
     * @param chooser the color Chooser.
	 */
	ColorChooserFocusListener(TFColorChooser chooser) {
		this.chooser = chooser;
	}
	/**
	 * repaint focus outline.
     * @param e an event to be handled
	 */
	public void focusLost(FocusEvent e) {
		// The focus outline is drawn on the main button, so it is repainted on both gain and loss
		// to show and clear the outline.
		chooser.getColorChooserUI().getMainButton().repaint();
	}
	/**
	 * repaint focus outline.
     * @param e an event to be handled
	 */
	public void focusGained(FocusEvent e) {
		chooser.getColorChooserUI().getMainButton().repaint();
	}

}
