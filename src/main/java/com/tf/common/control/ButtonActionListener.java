package com.tf.common.control;

import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;

import com.tf.common.swing.SelectableAction;

/**
 * This is a button component binder with an action
 *
 * @see	javax.swing.Action
 */

class ButtonActionListener extends ComponentActionListener
{
	/**
	 * Binds the button to the action.
     * @param b the abstract button.
     * @param action the action.
	 */
	ButtonActionListener (AbstractButton b, Action action)
	{
		super(b, action);
	}


    /**
     * Responds to the Action's propertyChange().
     * @param evt propertyChangeEvent.
     */
	public void propertyChange (PropertyChangeEvent evt)
	{
		String propertyName = evt.getPropertyName();
		AbstractButton b = (AbstractButton) getComponent();
		if (b == null)
		{
			//comp has been GC'ed, remove ourselves
			Action	action = (Action) evt.getSource();
			// The listener is removed from the action once the button has been collected.
			action.removePropertyChangeListener(this);
		} else
		if ( evt.getPropertyName().equals("Name"))
		{
			// the text is only set unless the button hides action text
			Boolean	show = (Boolean) b.getClientProperty(
				"hideActionText");
			if (show == null || show == Boolean.FALSE)
			{
				b.setText((String) evt.getNewValue());
				b.repaint();
			}
		} else
		if ( evt.getPropertyName().equals("ShortDescription"))
		{
			b.setToolTipText((String) evt.getNewValue());
		} else
		if ( propertyName.equals("enabled"))
		{
			b.setEnabled(((Boolean) evt.getNewValue()));
			b.repaint();
		} else
		if ( propertyName.equals("selected"))
		{
			// A null new value throws NullPointerException on unboxing.
			Boolean	bvalue = (Boolean) evt.getNewValue();
			b.setSelected(bvalue);
			// The bound action must be a SelectableAction, or this cast throws ClassCastException.
			// The action's selection is kept in step with the button.
			SelectableAction	action = (SelectableAction)getAction();
			action.setSelected(bvalue.booleanValue());
			b.repaint();
		} else
		if ( evt.getPropertyName().equals("SmallIcon"))
		{
			b.setIcon((Icon) evt.getNewValue());
			// A new icon can change the preferred size, so layout is invalidated before the
			// repaint.
			b.invalidate();
			b.repaint();
		} else
		if ( evt.getPropertyName().equals("MnemonicKey"))
		{
			b.setMnemonic(((Integer) evt.getNewValue()).intValue());
			b.invalidate();
			b.repaint();
		} else
		if ( evt.getPropertyName().equals("ActionCommandKey"))
		{
			// The command changes nothing visible, so no repaint is needed.
			b.setActionCommand((String) evt.getNewValue());
		}
	}
}
