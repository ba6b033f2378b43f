/*
 * Builds and drives the face of a TFColorChooser. installUI creates a main button and an arrow
 * button, both chosen by the chooser's swatch-visible flag, lays them out with ColorChooserLayout
 * and creates a ColorPalette popup. It then attaches one ButtonMouseListener to both buttons and a
 * PalettePopupListener to the popup. handleArrowClick shows or hides the palette and switches the
 * buttons between pressed and reset looks; the other look setters are public. The preferred size
 * is computed once after each installUI and then served from a cache.
 */
package com.tf.common.control;

import com.tf.common.manager.AppEnvironment;
import com.tf.common.manager.AppletManager;
import com.tf.common.swing.TFUIManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

/**
 * UI delegate for {@link TFColorChooser}: a main button, an arrow button and a color palette popup.
 */
public class ColorChooserUI extends ComponentUI {

	protected TFColorChooser colorChooser;
	protected ColorChooserButton mainButton;
	protected JButton arrowButton;
	protected ColorPalette popupMenu;
	protected ButtonMouseListener mouseHandler;
	protected PalettePopupListener popupHandler;
	/**
	 * Stays true until getPreferredSize has filled cachedPreferredSize; only installUI sets it
	 * back to true.
	 */
	protected boolean preferredSizeInvalid = true;
	protected Dimension cachedPreferredSize = new Dimension(0, 0);
	/**
	 * Read only by getPopupY; set through setPopupAbove.
	 */
	private boolean popupAbove=false; 


	public static ColorChooserUI createUI() {
		return new ColorChooserUI();
	}

	public void installUI(JComponent c) {
		preferredSizeInvalid = true;
		// The cast throws ClassCastException for any component that is not a TFColorChooser. The
		// field must be set before initComponents, which reads it.
		colorChooser = (TFColorChooser) c;
		initComponents();
		addListeners();
	}

	public void uninstallUI(JComponent c) {
		removeComponents();
		removeListeners();
		mainButton = null;
		arrowButton = null;
		popupMenu = null;
		colorChooser = null;
		mouseHandler = null;
	}

	private void initComponents() {
		mainButton = createMainButton();
		mainButton.setIcon(colorChooser.getIcon());

		arrowButton = createArrowButton();
		resetButtons();

		colorChooser.setLayout(new ColorChooserLayout(this));
		colorChooser.add(mainButton, BorderLayout.CENTER);
		colorChooser.add(arrowButton, BorderLayout.EAST);

		popupMenu = createPopupMenu(colorChooser);
	}

	private void removeComponents() {
		if (colorChooser != null) {
			colorChooser.removeAll();
		}
	}

	private void addListeners() {
		mouseHandler = new ButtonMouseListener(this, null);
		mainButton.addMouseListener(mouseHandler);
		arrowButton.addMouseListener(mouseHandler);

		popupHandler = new PalettePopupListener(this, null);
		popupMenu.addPopupMenuListener(popupHandler);
	}

	private void removeListeners() {
		if (mainButton != null) {
			mainButton.removeMouseListener(mouseHandler);
		}
		if (popupMenu != null) {
			popupMenu.removePopupMenuListener(popupHandler);
		}
	}

	/**
	 * The choice reads isSwatchVisible once per installUI.
	 */
	protected ColorChooserButton createMainButton() {
		// ColorSwatchButton is used when isSwatchVisible() is false, ColorPreviewButton when it
		// is true.
		if (!colorChooser.isSwatchVisible()) {
			return new ColorSwatchButton(this);
		} else {
			return new ColorPreviewButton(this);
		}
	}

	protected JButton createArrowButton() {
		JButton b = null;
		if (!colorChooser.isSwatchVisible()) {
			b = new ColorPopupButton(this);
		} else {
			b = TFUIManager.createArrowButton();
		}

		// Copies the client property that a JComboBox sets on itself, so Swing's popup handling
		// does not treat a press on this button as an outside click that closes the open palette;
		// togglePopup then does the hiding itself.
		JComboBox dummyCombo = new JComboBox();
		Object clientProperty = dummyCombo.getClientProperty("doNotCancelPopup");
		b.putClientProperty("doNotCancelPopup", clientProperty);
		return b;
	}

	protected ColorPalette createPopupMenu(TFColorChooser colorChooser) {
		// Palette grid size and spacing come from the chooser's swatch column, row and gap
		// settings.
		return new ColorPalette(this.colorChooser, this.colorChooser.getSwatchColumns(), this.colorChooser.getSwatchRows(), this.colorChooser.getSwatchGap());
	}

	protected ColorPalette getPopupMenu() {
		return popupMenu;
	}

	private void togglePopup() {
		// Returns early only when the chooser is disabled and the swatch is visible; otherwise the
		// palette toggles even on a disabled chooser.
		if (!colorChooser.isEnabled() && colorChooser.isSwatchVisible()) {
			return;
		}
		if (!popupMenu.isVisible()) {
			popupMenu.show(mainButton, getPopupX(), getPopupY());
			setButtonsPressed();
		} else {
			popupMenu.setVisible(false);
			resetButtons();
		}
	}

	private int getPopupY() {
		if (AppEnvironment.isAppletMode()) {
			if (!colorChooser.isSwatchVisible()) {
				if (popupAbove) {
					// A negative preferred height puts the palette's bottom edge at the main
					// button's top; otherwise it opens right below the button.
					return -popupMenu.getPreferredSize().height;
				}
			}
		}
		return mainButton.getHeight();
	}

	// in applet mode, shifts the popup left so that it stays inside the applet
	private int getPopupX() {
		if (!colorChooser.isSwatchVisible()) {
			if (AppEnvironment.isAppletMode()) {
				JApplet applet = ((AppletManager) AppEnvironment.getInstance()).getActiveApplet();
				Point appletPoint = new Point();
				appletPoint.x = 0;
				appletPoint.y = 0;
				SwingUtilities.convertPointToScreen(appletPoint, applet);

				Point buttonPoint = new Point();
				buttonPoint.x = 0;
				buttonPoint.y = 0;
				SwingUtilities.convertPointToScreen(buttonPoint, colorChooser);
				// Example: a chooser at screen x 700 with a 200-wide palette gives popupRight 900.
				// An applet at x 100 with width 750 gives appletRight 850, so result is -(900 -
				// 850 + 2) = -52 and the palette opens 52 pixels further left, 2 pixels inside the
				// applet edge.
				int popupRight = buttonPoint.x + popupMenu.getPreferredSize().width;
				int appletRight = appletPoint.x + applet.getWidth();
				int result = 0;
				if (popupRight > appletRight) {
					result -= popupRight - appletRight + 2;
				}
				return result;
			}
		}
		return 0;
	}


	void setPopupAbove(boolean popupAbove){
		this.popupAbove=popupAbove;
	}
	
	public void setButtonsEnabled(boolean enabled) {
		// Does nothing when the swatch is not visible.
		if (colorChooser.isSwatchVisible()) {
			mainButton.setEnabled(enabled);
			arrowButton.setEnabled(enabled);
		}
	}

	public void resetButtons() {
		mainButton.setSelected(false);
		arrowButton.setSelected(false);
		mainButton.getModel().setRollover(false);
		arrowButton.getModel().setRollover(false);
	}
	
	public void setButtonsRollover() {
		mainButton.getModel().setRollover(true);
		arrowButton.getModel().setRollover(true);
		mainButton.setSelected(false);
		arrowButton.setSelected(false);
	}

	public void setButtonsPressed() {
		mainButton.getModel().setRollover(false);
		arrowButton.getModel().setRollover(false);
		mainButton.setSelected(true);
		arrowButton.setSelected(true);
	}

	public void setMainButtonSelected() {
		mainButton.setSelected(true);
		arrowButton.getModel().setRollover(true);
	}

	/**
	 * Sets the tool tip of both buttons.
	 * 
	 * @param tip
	 */
	protected void setToolTip(String tip) {
		mainButton.setToolTipText(tip);
		arrowButton.setToolTipText(tip);
	}

	/**
	 * Returns the preferred size, cached after the first computation.
	 * 
	 * @param c
	 * @return the preferred size
	 */
	public Dimension getPreferredSize(JComponent c) {
		if (!preferredSizeInvalid) {
			// Returns copies so callers cannot change the cache.
			return new Dimension(cachedPreferredSize);
		}

		Insets insets = c.getInsets();

		Dimension mainSize = mainButton.getPreferredSize();

		// Without the enabled flag, the arrow slot becomes a square as wide as the main button is
		// tall. With zero insets, a 24x22 main button and a 12-wide arrow give 36x22, or 46x22
		// when the flag is false.
		int width = (insets.left + insets.right) + mainSize.width + (colorChooser.isEnabledFlag() ? arrowButton.getPreferredSize().width : mainSize.height);
		int height = (insets.top + insets.bottom) + mainSize.height;

		cachedPreferredSize.setSize(width, height);
		preferredSizeInvalid = false;

		return new Dimension(cachedPreferredSize);
	}

	/**
	 * @return the main button
	 */
	public ColorChooserButton getMainButton() {
		return mainButton;
	}

	/**
	 * Shows or hides the popup of the given UI.
	 */
	static void handleArrowClick(ColorChooserUI ui) {
		// Package-level entry so other classes in this package can toggle the palette.
		ui.togglePopup();
	}
}
