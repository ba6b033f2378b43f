package com.tf.common.control;

import java.awt.BorderLayout;

/**
 * Content pane of a PopupWindow: a themed panel laid out like a standard content pane.
 */
class PopupContentPanel extends TFPanel {

	PopupContentPanel(PopupWindow popup) {
		setLayout(new BorderLayout());
	}
}
