package com.tf.common.control;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button that follows its Action through a ButtonActionListener.
 */
public class ActionButton extends JButton
{
	public ActionButton (Action a)
	{
		super(a);
	}

	protected PropertyChangeListener createActionPropertyChangeListener (Action a)
	{
		return new ButtonActionListener(this, a);
	}
}
