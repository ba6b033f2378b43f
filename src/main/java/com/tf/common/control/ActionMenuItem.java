package com.tf.common.control;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu item that follows its Action through a MenuItemActionListener.
 */
public class ActionMenuItem extends JMenuItem
{
	public ActionMenuItem (Action a)
	{
		super(a);
	}

	protected PropertyChangeListener createActionPropertyChangeListener (Action a)
	{
		return new MenuItemActionListener(this, a);
	}
}
