package com.tf.common.control;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * DOWN on the chooser: opens the palette, or closes it when it is open.
 */
class DownArrowAction extends AbstractAction {

	private final TFColorChooser chooser;

	DownArrowAction(TFColorChooser chooser) {
		super("colorChooser.togglePopup"); //$NON-NLS-1$
		this.chooser = chooser;
	}

	public void actionPerformed(ActionEvent e) {
		TFColorChooser.togglePopupOf(chooser);
	}
}
