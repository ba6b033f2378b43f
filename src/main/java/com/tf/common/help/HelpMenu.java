package com.tf.common.help;

import com.tf.common.control.ActionButton;
import com.tf.common.control.ActionMenu;
import com.tf.common.control.ActionMenuItem;
import com.tf.common.event.RefreshListener;
import com.tf.common.help.action.AboutHelpAction;
import com.tf.common.help.action.AbstractHelpAction;
import com.tf.common.help.action.FeedbackAction;
import com.tf.common.help.action.HelpKeyAction;
import com.tf.common.help.action.NoOpHelpAction;
import com.tf.common.help.action.RegisterCustomerAction;
import com.tf.common.help.action.RegisterTfoAction;
import com.tf.common.help.action.TechnicalSupportAction;
import com.tf.common.help.action.UpdateAction;
import com.tf.common.help.action.VisitWebsiteAction;
import com.tf.common.util.PlatformUtil;

import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;

/**
 * The help menu
 */
public class HelpMenu implements RefreshListener {

	/// the mouse listener to listen the mouse event
	private EventListener listener = null;
	/// the menu
	private ActionMenu menu = null;
	/// the group of actions
	private int actionId = 0;

	/**
	 * Constructor
	 * 
	 * @param actionId
	 *            the group of actions
	 */
	public HelpMenu(int actionId) {
		this(actionId, null);
	}

	/**
	 * Constructor
	 * 
	 * @param actionId
	 *            the group of actions
	 * @param listener
	 *            the mouse listener to listen the mouse event
	 */
	public HelpMenu(int actionId, final EventListener listener) {
		this.actionId = actionId;
		this.listener = listener;

		// The static policy list holds this menu until HelpMenuHierarchyListener removes it, which
		// happens once the menu stops being displayable.
		HelpMenuPolicy.addListener(this);
		buildMenu();
	}

	/**
	 * Build the help menu
	 */
	private void buildMenu() {
		Action action;
		action = new NoOpHelpAction();
		menu = new ActionMenu(action);
		menu.setToolTipText(null);
		populateMenu(menu);
		addListenerTo(menu);
		// The ACL of the menu's own action governs the whole menu. The items are already
		// populated, so a hidden or disabled menu still holds them.
		int aclState = HelpMenuPolicy.getAclState(action);
		// 2: hidden, 4: disabled
		if (aclState == 2) {
			menu.setVisible(false);
		} else if (aclState == 4) {
			menu.setEnabled(false);
		}
		menu.addHierarchyListener(new HelpMenuHierarchyListener(this));
	}

	/**
	 * @return the menu
	 */
	public JMenu getMenu() {
		return menu;
	}

	/**
	 * Populate the help menu
	 * 
	 * @param menu
	 *            the menu will be populated
	 */
	private void populateMenu(JMenu menu) {
		// A separator follows a group only if that group added at least one item. Empty groups
		// leave no stray separator.
		boolean groupA = false;
		boolean groupB = false;
		boolean groupC = false;
		Action action = new HelpKeyAction(actionId);
		groupA = addItem(menu, action, HelpItemIds.ITEM_HELP_CONTENTS);
		if (groupA) {
			menu.addSeparator();
		}

		boolean groupAA = addItem(menu, new VisitWebsiteAction(),
				HelpItemIds.ITEM_VISIT_WEBSITE);
		if (groupAA) {
			menu.addSeparator();
		}

		boolean groupB1 = false;
		groupB1 = addItem(menu, new com.tf.common.help.action.ReleaseNotesAction(),
				HelpItemIds.ITEM_RELEASE_NOTES);
		// The flags accumulate, so the five items here share a single trailing separator if any of
		// them was added.
		groupB = groupB || groupB1;

		groupB1 = addItem(menu, new TechnicalSupportAction(),
				HelpItemIds.ITEM_TECHNICAL_SUPPORT);
		groupB = groupB || groupB1;

		groupB1 = addItem(menu, new RegisterCustomerAction(),
				HelpItemIds.ITEM_REGISTER_CUSTOMER);
		groupB = groupB || groupB1;

		groupB1 = addItem(menu, new RegisterTfoAction(),
				HelpItemIds.ITEM_REGISTER_TFO);
		groupB = groupB || groupB1;

		groupB1 = addItem(menu, new FeedbackAction(),
				HelpItemIds.ITEM_FEEDBACK);
		groupB = groupB || groupB1;
		if (groupB) {
			menu.addSeparator();
		}

		groupC = addItem(menu, new UpdateAction(),
				HelpItemIds.ITEM_UPDATE);
		// With install type -1, no separator is placed between the update item and About.
		if (PlatformUtil.getInstallType() != -1) {
			if (groupC) {
				menu.addSeparator();
			}
		}

		addItem(menu, new AboutHelpAction(actionId), HelpItemIds.ITEM_ABOUT);
	}

	/**
	 * Add a menu item into a menu
	 * 
	 * @param menu
	 *            the parent menu
	 * @param action
	 *            the action of a menu item
	 * @param item
	 *            the item ID
	 * @return If an item was visible and added into a menu, return
	 *         <code>true</code>.
	 */
	private boolean addItem(JMenu menu, Action action, int item) {
		if (HelpMenuPolicy.isItemVisible(item) == false) {
			return false;
		}

		// State 1 adds an enabled item and state 4 a disabled one; both count for the group's
		// separator. State 2 and any other value add nothing.
		int aclState = HelpMenuPolicy.getAclState(action);
		// 1: visible and enabled, 2: hidden, 4: disabled
		if (aclState == 1) {
			menu.add(createMenuItem(action));
			return true;
		} else if (aclState == 2) {
			return false;
		} else if (aclState == 4) {
			ActionMenuItem menuItem = createMenuItem(action);
			menuItem.setEnabled(false);
			menu.add(menuItem);
			return true;
		}
		return false;
	}

	/**
	 * Create a ActionMenuItem
	 * 
	 * @param action
	 *            the action will be attached to a menu
	 * @return an ActionMenuItem
	 */
	private ActionMenuItem createMenuItem(Action action) {
		ActionMenuItem menuItem = new ActionMenuItem(action);
		menuItem.setRolloverIcon((Icon) action
				.getValue("RolloverIcon"));
		menuItem.setDisabledIcon((Icon) action
				.getValue("DisabledIcon"));
		menuItem.setToolTipText(null);
		addListenerTo(menuItem);
		return menuItem;
	}

	/**
	 * 
	 * @param actionId
	 *            the group of actions
	 * @param listener
	 *            a listener to listen a mouse event
	 * @return an ActionButton
	 */
	public static ActionButton createToolbarButton(int actionId,
			EventListener listener) {
		AbstractHelpAction action = new HelpKeyAction(actionId);
		// With a null NAME the button carries no text, only the action's icons.
		action.putValue(Action.NAME, null);
		ActionButton button = new ActionButton(action);
		button.setRolloverIcon((Icon) action
				.getValue("RolloverIcon"));
		button.setDisabledIcon((Icon) action
				.getValue("DisabledIcon"));
		// Only a MouseListener is attached. Other EventListener types are ignored.
		if (listener != null && listener instanceof MouseListener) {
			button.addMouseListener((MouseListener) listener);
		}
		int aclState = HelpMenuPolicy.getAclState(action);
		// 2: hidden, 4: disabled
		if (aclState == 2) {
			button.setVisible(false);
		} else if (aclState == 4) {
			button.setEnabled(false);
		}
		return button;
	}

	/**
	 * Add the mouse listener into a component
	 * 
	 * @param comp
	 *            the target component
	 */
	private void addListenerTo(JComponent comp) {
		if (listener != null && listener instanceof MouseListener) {
			comp.addMouseListener((MouseListener) listener);
		}
	}

	/**
	 * Remove the mouse listener from a component
	 * 
	 * @param comp
	 *            the target component
	 */
	private void removeListenerFrom(JComponent comp) {
		if (listener != null && listener instanceof MouseListener) {
			comp.removeMouseListener((MouseListener) listener);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.common.event.RefreshListener#refresh()
	 */
	public void refresh() {
		// Removed items take their mouse listeners with them, and createMenuItem attaches the
		// listener to the new ones. The menu-level ACL is not checked again here.
		menu.removeAll();
		populateMenu(menu);
	}

	/**
	 * Get the menu of a HelpMenu
	 * 
	 * @param helpMenu
	 *            the HelpMenu
	 * @return the menu which is attached into the HelpMenu
	 */
	static ActionMenu getMenuOf(HelpMenu helpMenu) {
		return helpMenu.menu;
	}

	static void removeListenerOf(HelpMenu helpMenu, JComponent comp) {
		// Removes the listener from the given component only. The items keep theirs.
		helpMenu.removeListenerFrom(comp);
	}

}
