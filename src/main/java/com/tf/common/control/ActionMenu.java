package com.tf.common.control;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * A menu that follows its Action through a MenuItemActionListener.
 */
public class ActionMenu extends JMenu
{
	public ActionMenu (Action a)
	{
		super(a);
	}

	protected PropertyChangeListener createActionPropertyChangeListener (Action a)
	{
		return new MenuItemActionListener(this, a);
	}
}
