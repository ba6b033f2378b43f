/*
 * Forwards three property changes of an Action to a TFColorChooser (enabled state, small icon and
 * short description), and ignores any other property name.
 */
package com.tf.common.control;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Keeps a TFColorChooser in step with its action: enabled state, small icon and short
 * description.
 */
class ColorChooserPropertyListener implements PropertyChangeListener {

	private final TFColorChooser chooser;
	private final Action action;

	ColorChooserPropertyListener(TFColorChooser chooser, Action action) {
		this.chooser = chooser;
		this.action = action;
	}

	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		if ("enabled".equals(name)) { //$NON-NLS-1$
			// The enabled state is read back from the action, not from the event's new value, so
			// the chooser matches the action as it is when the event arrives.
			chooser.setEnabled(action.isEnabled());
		} else if (Action.SMALL_ICON.equals(name)) {
			chooser.setIcon((Icon) e.getNewValue());
		} else if (Action.SHORT_DESCRIPTION.equals(name)) {
			chooser.setToolTipText((String) e.getNewValue());
		}
	}
}
