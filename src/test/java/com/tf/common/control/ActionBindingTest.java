/*
 * Checks that a TFComboBox, ActionButton, ActionMenuItem and ActionMenu bound to one
 * SelectableAction follow its name, tooltip, selected item, selected state and enabled state. It
 * also checks that the action's listeners for buttons no longer reachable are dropped after
 * garbage collection.
 */
package com.tf.common.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.junit.Test;

import com.tf.common.swing.SelectableAction;

public class ActionBindingTest {

	/**
	 * Counts actionPerformed calls so the test can see the combo box fire the action.
	 */
	static class FontSizeAction extends SelectableAction {
		int performed;

		public void actionPerformed(ActionEvent e) {
			performed++;
		}
	}

	@Test
	public void comboButtonAndMenuItemFollowOneAction() {
		FontSizeAction action = new FontSizeAction();
		TFComboBox combo = new TFComboBox(new Object[] { "10", "12", "14" });
		combo.setAction(action);
		ActionButton button = new ActionButton(action);
		ActionMenuItem item = new ActionMenuItem(action);
		ActionMenu menu = new ActionMenu(action);

		action.putValue(Action.NAME, "Size");
		assertEquals("Size", button.getText());
		assertEquals("Size", item.getText());
		assertEquals("Size", menu.getText());

		action.putValue(Action.SHORT_DESCRIPTION, "Font size");
		assertEquals("Font size", combo.getToolTipText());
		assertEquals("Font size", button.getToolTipText());

		action.setSelectedItem("14");
		assertEquals("14", combo.getSelectedItem());
		action.setSelectedItem("13");
		assertEquals("a closed combo box takes only its items", "14", combo.getSelectedItem());

		action.setSelected(true);
		assertTrue(button.isSelected());
		assertTrue(item.isSelected());

		action.setEnabled(false);
		assertFalse(combo.isEnabled());
		assertFalse(button.isEnabled());
		assertFalse(item.isEnabled());

		// With hideActionText set, the button no longer takes the action's name, while the menu
		// item bound to the same action still does.
		button.putClientProperty("hideActionText", Boolean.TRUE);
		action.putValue(Action.NAME, "Points");
		assertFalse("Points".equals(button.getText()));
		assertEquals("Points", item.getText());

		// Choosing an item in the combo box must fire the action exactly once.
		int before = action.performed;
		combo.setSelectedItem("10");
		assertEquals(before + 1, action.performed);
	}

	@Test
	public void listenersOfCollectedComponentsAreDropped() throws Exception {
		FontSizeAction action = new FontSizeAction();
		// Each new button adds a listener to the action, but the test keeps no reference to these
		// five buttons.
		for (int i = 0; i < 5; i++) {
			new ActionButton(action);
		}
		ActionButton kept = null;
		// Retries up to 50 times until the collector has taken the five buttons and one listener
		// is left. Each pass makes a new button, so kept is the last one made, and it must still
		// follow the action.
		for (int i = 0; i < 50 && action.getPropertyChangeListeners().length > 1; i++) {
			System.gc();
			Thread.sleep(20);
			kept = new ActionButton(action);
		}
		assertEquals(1, action.getPropertyChangeListeners().length);
		action.putValue(Action.NAME, "Kept");
		assertEquals("Kept", kept.getText());
	}
}
