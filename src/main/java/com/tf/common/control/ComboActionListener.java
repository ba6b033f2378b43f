package com.tf.common.control;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Binds a combo box to an Action.
 * @see	javax.swing.Action
 */

class ComboActionListener extends ComponentActionListener
{
	/**
	 * Binds the combo box to the action
	 */
	ComboActionListener (JComponent c, Action action)
    {
		super(c, action);
	}
	
    /**
     * Responds to the Action's propertyChange().
     */
	public void propertyChange (PropertyChangeEvent evt)
    {
		String propertyName = evt.getPropertyName();
		JComboBox combo = (JComboBox) getComponent();
		// getComponent() returns null once the combo box has been collected. The listener then
		// detaches itself from the action.
		if (combo == null)
		{
		    
			//comp has been GC'ed, remove ourselves
			Action	action = (Action) evt.getSource();
			action.removePropertyChangeListener(this);
		} else if ( evt.getPropertyName().equals("ShortDescription")) 
		{
			combo.setToolTipText((String) evt.getNewValue());
		} else if ( propertyName.equals("enabled")) 
		{
			// The new value is unboxed, so a null value throws NullPointerException.
			combo.setEnabled(((Boolean) evt.getNewValue()));
			combo.repaint();
		} else if ( propertyName.equals("selectedItem")) 
		{
			// The new value is passed on unchanged and may be any object or null.
			combo.setSelectedItem( evt.getNewValue());
			combo.repaint();
		}

	}
}
