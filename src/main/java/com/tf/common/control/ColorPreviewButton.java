/*
 * Shows the chooser's current choice on a button: a white box filled with the chosen or extra
 * colour, or the palette's automatic or none label as button text, framed in black. Each paint
 * first resets the chooser's border for the platform and theme, clears rollover, selection and
 * armed state, and then draws according to the chooser's colour mode. It reaches the chooser
 * through the ColorChooserUI given to the constructor. Drawing order is superclass painting, focus
 * bands, white base, colour fill, optional transparency overlay, then the frame.
 */
package com.tf.common.control;

import com.tf.common.control.laf.TFTheme;
import com.tf.common.swing.TFUIManager;
import com.tf.common.util.PlatformUtil;

import javax.swing.UIManager;

public class ColorPreviewButton extends ColorChooserButton {

	private final ColorChooserUI chooserUI;

	public ColorPreviewButton(ColorChooserUI chooserUI) {
		super(chooserUI);
		this.chooserUI = chooserUI;
		setUI(new ColorPickerButtonUI(chooserUI));
	}

	public void setEnabled(boolean enable) {
		super.setEnabled((enable));
	}

	public java.awt.Dimension getPreferredSize() {

		// Sizes for the longer of the two palette labels, so the preferred size does not depend on
		// which label or colour is showing; a temporary JButton holding that text is measured with
		// a text-icon gap of 0.
		String maxText = ColorPalette.automaticLabel.length() > ColorPalette.noneLabel.length() ? ColorPalette.automaticLabel
				: ColorPalette.noneLabel;

		return javax.swing.plaf.basic.BasicGraphicsUtils.getPreferredButtonSize(new javax.swing.JButton(maxText), 0);

	}

	public void paintComponent(java.awt.Graphics g) {

		super.paintComponent(g);
		paintButtonContent(g);
	}

	protected void paintButtonContent(java.awt.Graphics g) {

		// The border update runs on every paint and before the disabled check, so a disabled
		// chooser still gets its platform border.
		updateBorder();

		// Forcing rollover, selection and armed off on each paint keeps the button from showing a
		// hover or pressed look.
		setRolloverEnabled(false);
		setSelected(false);
		getModel().setRollover(false);
		getModel().setArmed(false);

		// A disabled chooser gets only the superclass painting, with no focus bands, fill or
		// frame.
		if (!chooserUI.colorChooser.isEnabled()) {
			return;
		}

		// The swatch is inset 2 pixels from the left and top, and drawRect covers width+1 by
		// height+1 pixels; a 60 by 20 button gives r = (2, 2, 55, 15), a frame spanning x 2 to 57
		// and y 2 to 17.
		java.awt.Rectangle r = getBounds();
		r.x = 2;
		r.y = 2;
		r.width -= 5;
		r.height -= 5;

		// mac specific
		if ((PlatformUtil.isMac()) && (TFTheme.getCurrentTheme() == TFTheme.THEME_TOOLBAR_ALT)) {
			r.width += 2;
		}

		setBackground(java.awt.Color.WHITE);
		// Focus on either this button or the chooser draws a 2-pixel base-colour band along each
		// edge.
		if (hasFocus() || chooserUI.colorChooser.hasFocus()) {
			g.setColor(TFTheme.getBaseColor());
			g.fillRect(0, 0, getBounds().width, 2);
			g.fillRect(0, getBounds().height - 2, getBounds().width, getBounds().height);
			g.fillRect(0, 0, 2, getBounds().height);
			g.fillRect(getBounds().width - 2, 0, getBounds().width - 2, getBounds().height);
		}

		// Modes 0 and 3 only set the button text and fill nothing; mode 1 uses the chooser colour
		// and mode 2 the extra colour over a white base; any other mode paints no fill, but the
		// frame is still drawn.
		switch (chooserUI.colorChooser.getColorMode()) {
		case 0: {
			setText(ColorPalette.automaticLabel);
			break;
		}
		case 1: {
			java.awt.Color c = chooserUI.colorChooser.getColor();
			fillBackground(r, g);
			fillColor(r, g, c);
			break;
		}
		case 2: {
			java.awt.Color c = chooserUI.colorChooser.getExtraColor();
			fillBackground(r, g);
			fillColor(r, g, c);
			break;
		}
		case 3: {
			setText(ColorPalette.noneLabel);
			break;
		}
		}

		drawFrame(r, g);
	}

	protected void updateBorder() {

		if (PlatformUtil.isWindows()) {

			if (TFUIManager.isNativeLookAndFeel()) {

				// The look and feel's combo-box border is used when one is defined; without it the
				// chooser keeps its current border.
				javax.swing.border.Border border = UIManager.getBorder("ComboBox.border");

				if (border != null) {
					chooserUI.colorChooser.setBorder(border);
				}

			} else {
				chooserUI.colorChooser.setBorder(javax.swing.BorderFactory
						.createLoweredBevelBorder());
			}

		} else if (PlatformUtil.isMac()) {

			if (TFTheme.getCurrentTheme() == TFTheme.THEME_TOOLBAR_ALT) {
				// On this Mac theme the button drops its own border and the chooser gets an empty
				// one.
				setBorder(null);
				chooserUI.colorChooser.setBorder(javax.swing.BorderFactory.createEmptyBorder());
			} else {
				chooserUI.colorChooser.setBorder(javax.swing.BorderFactory.createEtchedBorder());
			}
		} else {
			chooserUI.colorChooser.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		}
	}

	protected void fillBackground(java.awt.Rectangle r, java.awt.Graphics g) {
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	protected void fillColor(java.awt.Rectangle r, java.awt.Graphics g, java.awt.Color c) {
		// A null colour skips the fill and leaves the white base from fillBackground showing.
		if (c != null) {
			g.setColor(c);
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		if (chooserUI.colorChooser.isTransparencyEnabled()) {
			// white overlay whose alpha follows the transparency percentage
			float v = 255 * (chooserUI.colorChooser.getOpacity() / 100f);

			// Opacity is read as 0 to 100; at 40 the white overlay alpha is 255 × 0.4 = 102, and
			// higher values wash the colour further toward white.
			g.setColor(new java.awt.Color(255, 255, 255, (int) v));
			g.fillRect(r.x, r.y, r.width, r.height);
		}

	}

	protected void drawFrame(java.awt.Rectangle r, java.awt.Graphics g) {

		g.setColor(java.awt.Color.BLACK);
		g.drawRect(r.x, r.y, r.width, r.height);
	}
}
