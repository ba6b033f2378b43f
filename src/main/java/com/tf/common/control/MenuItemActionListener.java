package com.tf.common.control;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * This is the JMenuItem component listener bound to the action
 *
 * @see javax.swing.Action
 */

class MenuItemActionListener extends ComponentActionListener
{
	
 /**
  * Binds the menu item to the action.
  * @param b AbstractButton an abstract button of this menu item
  * @param action Action an action
  */

	MenuItemActionListener (AbstractButton b, Action action) {
		super(b, action);
	}
		
  /**	
   * Responds to the Action's propertyChange().
   * @param evt PropertyChangeEvent A property change event
   */

	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		// The component must be a JMenuItem, or this cast throws ClassCastException.
		JMenuItem b = (JMenuItem) getComponent();
		if (b == null) {
			//comp has been GC'ed, remove ourselves
			Action action = (Action) evt.getSource();
			action.removePropertyChangeListener(this);
		} else if (evt.getPropertyName().equals("Name")) {
			// Unlike buttons, menu items always take the new name, with no hideActionText check.
			b.setText( (String) evt.getNewValue());
			b.repaint();
		} else if (propertyName.equals("enabled")) {
			b.setEnabled( ( (Boolean) evt.getNewValue()).booleanValue());
			b.repaint();
		} else if (propertyName.equals("selected")) {
			// Only the item's selection changes here, and the action itself is left as it is.
			b.setSelected( ( (Boolean) evt.getNewValue()).booleanValue());
			b.repaint();
		} else if (evt.getPropertyName().equals("SmallIcon")) {
			b.setIcon( (Icon) evt.getNewValue());
			b.invalidate();
			b.repaint();
		} else if (evt.getPropertyName().equals("MnemonicKey")) {
			// A null mnemonic value throws NullPointerException on unboxing.
			b.setMnemonic( ( (Integer) evt.getNewValue()).intValue());
			b.invalidate();
			b.repaint();
		}
	}
}
