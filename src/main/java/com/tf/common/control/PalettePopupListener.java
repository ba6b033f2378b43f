/*
 * Listens to the chooser's palette popup and calls the UI's resetButtons both when the popup is
 * about to hide and when it is cancelled; showing it does nothing.
 */
package com.tf.common.control;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Releases the chooser's buttons when the palette closes.
 */
class PalettePopupListener implements PopupMenuListener {

	private final ColorChooserUI ui;

	PalettePopupListener(ColorChooserUI ui, Object unused) {
		this.ui = ui;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		ui.resetButtons();
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		ui.resetButtons();
	}
}
