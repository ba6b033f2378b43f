package com.tf.common.control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse handling of the chooser's two buttons: a press on the arrow toggles the palette, a click
 * on the main button fires the current color again, and the buttons roll over together.
 */
class ButtonMouseListener extends MouseAdapter {

	private final ColorChooserUI ui;

	ButtonMouseListener(ColorChooserUI ui, Object unused) {
		this.ui = ui;
	}

	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		ui.colorChooser.requestFocusInWindow();
		if (e.getSource() == ui.arrowButton) {
			ColorChooserUI.handleArrowClick(ui);
		} else if (ui.mainButton.isEnabled()) {
			ui.setMainButtonSelected();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e) || e.getSource() != ui.mainButton || !ui.mainButton.isEnabled()) {
			return;
		}
		if (ui.mainButton.contains(e.getPoint())) {
			ui.setButtonsRollover();
			ui.colorChooser.fireColorSelected();
		} else {
			ui.resetButtons();
		}
	}

	public void mouseEntered(MouseEvent e) {
		if (!ui.getPopupMenu().isVisible()) {
			ui.setButtonsRollover();
		}
	}

	public void mouseExited(MouseEvent e) {
		if (!ui.getPopupMenu().isVisible()) {
			ui.resetButtons();
		}
	}
}
