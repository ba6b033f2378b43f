package com.tf.common.control;

import java.awt.Component;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JMenu;

/**
 * Places a popup menu listener on each menu added to the menu holder.
 */
class MenuContainerListener extends ContainerAdapter
{
	/** holder to which this listener belongs */
	private final MenuHolder menuBar;

	/**
	 * @param menubar the menu holder
	 */
	MenuContainerListener (MenuHolder menubar)
	{
		this.menuBar = menubar;
	}

	MenuHolder getMenuHolder ()
	{
		return menuBar;
	}

	/**
	 * This is called when a component is added to the menu holder
	 */
	public void componentAdded (ContainerEvent event)
	{
		// Put a listener on each popup menu
		Component com = event.getChild();
		// Only JMenu children have a popup menu. Every add attaches a new PopupListener, so adding
		// the same menu again stacks listeners.
		if (! (com instanceof JMenu))
			return;
		((JMenu)com).getPopupMenu().addPopupMenuListener(
		   new PopupListener (this));
	}

}
