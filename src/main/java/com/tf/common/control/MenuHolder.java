package com.tf.common.control;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * A menu bar that knows which of its menus has its popup showing.
 */
public class MenuHolder extends JMenuBar
{
	private JMenu openMenu;

	public MenuHolder ()
	{
		addContainerListener(new MenuContainerListener(this));
	}

	/**
	 * Returns the menu whose popup is showing, or null.
	 */
	public JMenu getOpenMenu ()
	{
		return openMenu;
	}

	void setOpenMenu (JMenu menu)
	{
		openMenu = menu;
	}
}
