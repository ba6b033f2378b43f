package com.tf.common.control;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the dialog of an OptionPaneDialog sets the pane's value to null, which gives
 * CLOSED_OPTION; the first activation puts the focus on the initial value.
 */
class OptionPaneWindowListener extends WindowAdapter
{
	private final OptionPaneDialog pane;

	private boolean gotFocus = false;

	OptionPaneWindowListener (OptionPaneDialog pane)
	{
		this.pane = pane;
	}

	public void windowClosing (WindowEvent e)
	{
		pane.setValue(null);
	}

	public void windowActivated (WindowEvent e)
	{
		if (!gotFocus)
		{
			gotFocus = true;
			pane.selectInitialValue();
		}
	}
}
