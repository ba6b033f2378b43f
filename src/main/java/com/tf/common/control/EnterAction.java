package com.tf.common.control;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ENTER on the chooser: closes the palette and fires the current color, unless the chooser's
 * committed flag says it is committed already.
 */
class EnterAction extends AbstractAction {

	private final TFColorChooser chooser;

	EnterAction(TFColorChooser chooser) {
		super("colorChooser.commit"); //$NON-NLS-1$
		this.chooser = chooser;
	}

	public void actionPerformed(ActionEvent e) {
		if (chooser.getPalette().isVisible()) {
			chooser.hidePopup();
		}
		if (!TFColorChooser.isCommittedOf(chooser)) {
			chooser.fireColorSelected();
		}
	}
}
