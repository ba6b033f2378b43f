package com.tf.common.control;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Tells the menu holder of a MenuContainerListener when the popup of one of its menus shows and
 * hides.
 */
class PopupListener implements PopupMenuListener
{
	private final MenuContainerListener listener;

	PopupListener (MenuContainerListener listener)
	{
		this.listener = listener;
	}

	private JMenu menuOf (PopupMenuEvent e)
	{
		return (JMenu) ((JPopupMenu) e.getSource()).getInvoker();
	}

	public void popupMenuWillBecomeVisible (PopupMenuEvent e)
	{
		listener.getMenuHolder().setOpenMenu(menuOf(e));
	}

	public void popupMenuWillBecomeInvisible (PopupMenuEvent e)
	{
		MenuHolder holder = listener.getMenuHolder();
		if (holder.getOpenMenu() == menuOf(e))
			holder.setOpenMenu(null);
	}

	public void popupMenuCanceled (PopupMenuEvent e)
	{
		popupMenuWillBecomeInvisible(e);
	}
}
