/*
 * Hides the dialog once its own option pane reports a new value or input value while the dialog is
 * showing; events from other sources and other property names are ignored.
 */
package com.tf.common.control;

import javax.swing.JDialog;

class DialogCloser implements java.beans.PropertyChangeListener {

	private final OptionPaneDialog optionPane;

	private final javax.swing.JDialog dialog;

	DialogCloser(OptionPaneDialog optionPane, JDialog dialog) {
		this.optionPane = optionPane;
		this.dialog = dialog;
	}

	public void propertyChange(java.beans.PropertyChangeEvent event) {

		if (dialog.isVisible() && event.getSource() == optionPane
				&& (event.getPropertyName().equals("value") || event.getPropertyName().equals("inputValue"))) {
			dialog.setVisible(false);
		}
	}
}
