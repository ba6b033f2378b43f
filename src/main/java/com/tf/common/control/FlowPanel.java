package com.tf.common.control;

import javax.swing.JPanel;

/**
 * A panel that lays its components out left to right in rows of rowWidth pixels, through a
 * ColumnFlowLayout.
 */
public class FlowPanel extends JPanel {

	/** The width at which the rows of every FlowPanel wrap. */
	public static int rowWidth = 300;

	public FlowPanel() {
		setLayout(new ColumnFlowLayout(this));
	}
}
