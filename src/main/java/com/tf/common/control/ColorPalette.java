/*
 * Draws a TFColorChooser's popup and maps mouse positions to entry indices. All geometry comes
 * from entryBounds: painting, indexAt and getPreferredSize take their rectangles from it, so a
 * layout change there moves drawing, hit testing and size together. The selection is kept as
 * selectedIndex plus color, and swatchMode decides whether one of the two text entries is
 * highlighted. The mouse handler keeps rolloverIndex current. When the button is released over an
 * entry, the handler passes the index to the chooser, hides the popup and fires the selection.
 */
package com.tf.common.control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * The popup of a TFColorChooser: an "Automatic" entry (index 56), a grid of swatches (columns,
 * rows and gap as given; indices from 0) and a "None" entry (index 57). Clicking an entry selects
 * it in the chooser, closes the palette and fires the chooser's color-selected events.
 */
public class ColorPalette extends JPopupMenu {

	/** labels of the two entries; an application may replace them with translated text */
	public static String automaticLabel = "Automatic"; //$NON-NLS-1$
	public static String noneLabel = "None"; //$NON-NLS-1$

	/**
	 * The two entry indices come right after the 56 default swatches (0 to 55), so one int can
	 * name any entry.
	 */
	static final int AUTOMATIC_INDEX = 56;
	static final int NONE_INDEX = 57;

	private static final int SWATCH_SIZE = 13;
	private static final int MARGIN = 4;
	private static final int ENTRY_HEIGHT = 20;

	private final TFColorChooser chooser;
	private int columns;
	private int rows;
	private int gap;

	/**
	 * Starts as the 56 built-in colors; setSwatchRGBs replaces the array, and its length then
	 * limits the visible grid.
	 */
	private int[] swatchRGBs = createSwatchRGBs();
	/**
	 * A single ARGB value painted in the Automatic entry; getDefaultSwatchRGBs returns this same
	 * array, so a write through it or through setDefaultSwatchRGB shows at the next paint.
	 */
	private int[] defaultSwatchRGBs = { 0xFF000000 };
	private int[] swatchIndices;
	private int[] swatchLabels;
	private int[] swatchFlags;
	private int[] swatchStates;
	private int swatchOption;
	private int sharedIndex = -1;

	private int swatchMode;
	private int selectedIndex = -1;
	private Color color;
	/** the entry under the mouse, -1 if none */
	private int rolloverIndex = -1;

	public ColorPalette(TFColorChooser chooser, int columns, int rows, int gap) {
		this.chooser = chooser;
		// Columns are kept at 1 or more because entryBounds and gridRows divide by this value.
		this.columns = Math.max(1, columns);
		this.rows = rows;
		this.gap = gap;
		MouseInputAdapter handler = new SwatchMouseHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	/**
	 * 56 colors, eight a row: a gray ramp from black to white, then eight hues in six shades from
	 * dark to pale.
	 */
	private static int[] createSwatchRGBs() {
		float[] hues = { 0f, 30f, 60f, 120f, 180f, 210f, 240f, 300f };
		float[][] shades = { { 1f, 0.5f }, { 1f, 0.75f }, { 1f, 1f }, { 0.6f, 1f }, { 0.35f, 1f }, { 0.15f, 1f } };
		int[] rgbs = new int[8 + hues.length * shades.length];
		for (int i = 0; i < 8; i++) {
			// Integer steps from 0 to 255: i = 1 gives 36 and i = 7 gives 255.
			int v = 255 * i / 7;
			rgbs[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
		}
		for (int s = 0; s < shades.length; s++) {
			for (int h = 0; h < hues.length; h++) {
				// Each shade pair is saturation then brightness, stored at index 8 + s*8 + h. Row
				// s = 2 (full color) therefore starts at index 24, and hue 120 becomes 120/360 =
				// 0.333 for HSBtoRGB.
				rgbs[8 + s * hues.length + h] = Color.HSBtoRGB(hues[h] / 360f, shades[s][0], shades[s][1]);
			}
		}
		return rgbs;
	}

	public int[] getDefaultSwatchRGBs() {
		return defaultSwatchRGBs;
	}

	public void setDefaultSwatchRGB(int rgb) {
		defaultSwatchRGBs[0] = rgb;
		repaint();
	}

	/**
	 * Selects the swatch of the given color, or no swatch when the palette lacks it.
	 */
	public void setColor(Color c) {
		color = c;
		selectedIndex = (c == null) ? -1 : chooser.indexOfSwatch(c);
		repaint();
	}

	public Color getColor() {
		return color;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Selects a swatch; its color becomes the palette's color.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		// Entry indices 56 and 57, and -1, fall outside the array, so the previous color is kept
		// for them.
		if (index >= 0 && index < swatchRGBs.length) {
			color = new Color(swatchRGBs[index], true);
		}
		repaint();
	}

	public void setSwatchMode(int mode) {
		swatchMode = mode;
		repaint();
	}

	public void setColumns(int columns) {
		this.columns = Math.max(1, columns);
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	public void setSharedIndex(int sharedIndex) {
		this.sharedIndex = sharedIndex;
	}

	public int getSwatchCount() {
		return swatchRGBs.length;
	}

	public void setSwatchRGBs(int[] values) {
		swatchRGBs = values;
		repaint();
	}

	public int[] getSwatchRGBs() {
		return swatchRGBs;
	}

	public void setSwatchIndices(int[] indices) {
		swatchIndices = indices;
	}

	public int[] getSwatchIndices() {
		return swatchIndices;
	}

	public void setSwatchLabels(int[] labels) {
		swatchLabels = labels;
	}

	public int[] getSwatchLabels() {
		return swatchLabels;
	}

	/**
	 * @param option GROUPn_FLAG_ values of TFColorChooser
	 */
	public void setSwatchOption(int option) {
		swatchOption = option;
	}

	public void setSwatchFlags(int[] flags) {
		swatchFlags = flags;
	}

	public int[] getSwatchFlags() {
		return swatchFlags;
	}

	public void setSwatchStates(int[] states) {
		swatchStates = states;
	}

	public int[] getSwatchStates() {
		return swatchStates;
	}

	// --------------------- layout

	private int visibleSwatches() {
		// Negative rows count as 0; for example, 8 columns with 5 rows show 40 of the 56 swatches.
		return Math.min(swatchRGBs.length, columns * Math.max(rows, 0));
	}

	private int gridRows() {
		// Rounds up: 20 swatches in 8 columns need (20 + 7) / 8 = 3 rows.
		return (visibleSwatches() + columns - 1) / columns;
	}

	private int contentWidth() {
		FontMetrics fm = getFontMetrics(getFont());
		int labels = Math.max(fm.stringWidth(automaticLabel), fm.stringWidth(noneLabel)) + ENTRY_HEIGHT + 2 * MARGIN;
		// Takes whichever is larger: the grid width (8 columns with gap 2 give 8*15 - 2 = 118) or
		// the longer label plus its color square and margins.
		return Math.max(columns * (SWATCH_SIZE + gap) - gap, labels);
	}

	private Rectangle entryBounds(int index) {
		Insets in = getInsets();
		int y = in.top + MARGIN;
		if (index == NONE_INDEX) {
			int n = gridRows();
			// None sits below Automatic and the grid. With 7 rows and gap 2 this adds 24 + 103 +
			// 4, which puts None at in.top + 135; with no rows it sits straight below Automatic.
			y += ENTRY_HEIGHT + MARGIN + (n > 0 ? n * (SWATCH_SIZE + gap) - gap + MARGIN : 0);
		} else if (index != AUTOMATIC_INDEX) {
			// Swatch i goes to column i % columns and row i / columns, below the Automatic entry.
			return new Rectangle(in.left + MARGIN + (index % columns) * (SWATCH_SIZE + gap),
					y + ENTRY_HEIGHT + MARGIN + (index / columns) * (SWATCH_SIZE + gap), SWATCH_SIZE, SWATCH_SIZE);
		}
		return new Rectangle(in.left + MARGIN, y, contentWidth(), ENTRY_HEIGHT);
	}

	/**
	 * @return the entry at p: a swatch index, 56, 57, or -1
	 */
	int indexAt(Point p) {
		if (entryBounds(AUTOMATIC_INDEX).contains(p)) {
			return AUTOMATIC_INDEX;
		}
		if (entryBounds(NONE_INDEX).contains(p)) {
			return NONE_INDEX;
		}
		// Swatches are tested after the two entries, and a point in a gap between swatches returns
		// -1.
		for (int i = visibleSwatches() - 1; i >= 0; i--) {
			if (entryBounds(i).contains(p)) {
				return i;
			}
		}
		return -1;
	}

	public Dimension getPreferredSize() {
		Insets in = getInsets();
		Rectangle none = entryBounds(NONE_INDEX);
		// The height ends at the None entry; with zero insets and the 7-row example above, that is
		// 135 + 20 + 4 = 159.
		return new Dimension(in.left + in.right + 2 * MARGIN + contentWidth(), none.y + none.height + MARGIN + in.bottom);
	}

	// --------------------- painting

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintEntry(g, AUTOMATIC_INDEX, automaticLabel, new Color(defaultSwatchRGBs[0]),
				swatchMode == TFColorChooser.SWATCH_MODE_DEFAULT_COLOR);
		// The swatch highlight marks the selection only in color or custom mode, while the hover
		// highlight shows in every mode.
		boolean colorMode = swatchMode == TFColorChooser.SWATCH_MODE_COLOR || swatchMode == TFColorChooser.SWATCH_MODE_CUSTOM;
		for (int i = 0; i < visibleSwatches(); i++) {
			Rectangle r = entryBounds(i);
			if ((colorMode && i == selectedIndex) || i == rolloverIndex) {
				g.setColor(UIManager.getColor("MenuItem.selectionBackground")); //$NON-NLS-1$
				g.fillRect(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
			}
			// The alpha of the ARGB value is kept here, unlike the Automatic square, which is
			// drawn opaque.
			g.setColor(new Color(swatchRGBs[i], true));
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(Color.GRAY);
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		}
		paintEntry(g, NONE_INDEX, noneLabel, null, swatchMode == TFColorChooser.SWATCH_MODE_NO_COLOR);
	}

	private void paintEntry(Graphics g, int index, String label, Color c, boolean selected) {
		Rectangle r = entryBounds(index);
		if (selected || index == rolloverIndex) {
			g.setColor(UIManager.getColor("MenuItem.selectionBackground")); //$NON-NLS-1$
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		g.setColor(Color.GRAY);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		// The color square is 12 pixels inside a 20-pixel entry, so the label starts 12 + 4 + 4 =
		// 20 pixels in, and its baseline centers the text vertically.
		int s = ENTRY_HEIGHT - 8;
		if (c != null) {
			g.setColor(c);
			g.fillRect(r.x + 4, r.y + 4, s, s);
		}
		FontMetrics fm = g.getFontMetrics(getFont());
		g.setFont(getFont());
		g.setColor(getForeground());
		g.drawString(label, r.x + s + 4 + MARGIN, r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
	}

	// --------------------- mouse

	/**
	 * Tracks the entry under the mouse and picks the one the button is released on.
	 */
	private class SwatchMouseHandler extends MouseInputAdapter {

		public void mouseMoved(MouseEvent e) {
			int index = indexAt(e.getPoint());
			if (index != rolloverIndex) {
				rolloverIndex = index;
				repaint();
			}
		}

		public void mouseDragged(MouseEvent e) {
			mouseMoved(e);
		}

		public void mouseExited(MouseEvent e) {
			rolloverIndex = -1;
			repaint();
		}

		public void mouseReleased(MouseEvent e) {
			int index = indexAt(e.getPoint());
			// A release outside every entry, or on a disabled palette, changes nothing.
			if (index < 0 || !isEnabled()) {
				return;
			}
			// The chooser selects first, then hides the popup, then fires, so listeners see the
			// new selection after the palette has closed.
			rolloverIndex = -1;
			chooser.selectIndex(index);
			chooser.hidePopup();
			chooser.fireColorSelected();
		}
	}
}
