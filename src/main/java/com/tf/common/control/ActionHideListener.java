package com.tf.common.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * Hides a popup when an accepted action event arrives from an
 * ActionEventFilter, and deselects the button that invoked the popup.
 */

class ActionHideListener implements ActionListener
{
	/** popup to hide */
	private final PopupWindow popup;
	
	/**
	 * @param popup the popup to hide
	 */
	ActionHideListener (PopupWindow popup)
	{
		this.popup = popup;
	}
	
	/**
	 * Hides the popup if the event source accepts the event
	 */
	public void actionPerformed (ActionEvent event)
	{
		// The cast requires every source this listener is registered on to be an
		// ActionEventFilter; any other source throws ClassCastException.
		if (((ActionEventFilter) event.getSource()).accepts(event))
		{
			this.popup.setVisible(false);
			// the button that invoked the popup needs to be deselected; a frame or window invoker
			// has nothing to deselect
			if (this.popup.invoker instanceof AbstractButton)
				((AbstractButton)this.popup.invoker).setSelected(false);
		}
	}
	
}
