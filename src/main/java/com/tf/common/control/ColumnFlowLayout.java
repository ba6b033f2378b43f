/*
 * Computes a preferred size that simulates left-aligned rows wrapping at FlowPanel.rowWidth with
 * no gaps, adding each row's tallest visible component to the height. The width is at least
 * rowWidth, or the widest component, plus insets; only this size calculation differs from
 * FlowLayout.
 */
package com.tf.common.control;

class ColumnFlowLayout extends java.awt.FlowLayout {
	private final FlowPanel panel;

	public ColumnFlowLayout(FlowPanel panel) {
		super(java.awt.FlowLayout.LEFT, 0, 0);
		this.panel = panel;
	}

	// Rows wrap at the panel's fixed width; the preferred width is at least that width.
	public java.awt.Dimension preferredLayoutSize(java.awt.Container target) {
		synchronized (target.getTreeLock()) {
			java.awt.Dimension dim = new java.awt.Dimension(0, 0);

			int nmembers = target.getComponentCount();

			boolean firstVisibleComponent = true;

			int limit = FlowPanel.rowWidth;
			// Starting with no space left makes the first visible component open a row, adding the
			// empty initial shift of 0.
			int remainingHorizontal = 0;
			int maximumVerticalShift = 0;

			dim.width = FlowPanel.rowWidth;

			for (int i = 0; i < nmembers; i++) {
				java.awt.Component m = target.getComponent(i);
				if (m.isVisible()) {

					java.awt.Dimension d = m.getPreferredSize();
					dim.width = Math.max(dim.width, d.width);

					int remains = remainingHorizontal;
					// Trace with rowWidth 100 and sizes 60x20, 30x25, 50x10: the first opens a row
					// leaving 40, the second fits leaving 10 and raises the row to 25, the third
					// wraps; the height totals 25 + 10 = 35.
					if (remains < d.width) {
						dim.height += maximumVerticalShift;
						maximumVerticalShift = d.height;

						// A component wider than the limit gets a row to itself, since nothing is
						// left beside it.
						if (d.width > limit) {
							remainingHorizontal = 0;
						} else {
							remainingHorizontal = limit - d.width;
						}
					} else {
						remainingHorizontal -= d.width;
						maximumVerticalShift = Math.max(d.height, maximumVerticalShift);
					}
				}
			}
			dim.height += maximumVerticalShift;

			java.awt.Insets insets = target.getInsets();
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;

			return dim;
		}
	}
}
