/*
 * Decides which help menu items appear and in what access state, and asks registered listeners to
 * rebuild. Visibility comes from system properties, most defaulting to true; access state comes
 * from TFAclManager through the action's "AclPath" value. configureRegistration changes
 * properties, then notifyListeners makes each registered HelpMenu refresh.
 */
package com.tf.common.help;

import com.tf.common.event.RefreshListener;
import com.tf.common.security.TFAclManager;

import java.util.Vector;

import javax.swing.Action;

/**
 * Contains the configuration of the menu
 */
public class HelpMenuPolicy {

	/**
	 * HelpMenu adds itself when constructed and is removed once its menu stops being displayable.
	 */
	private static Vector listeners = new Vector<RefreshListener>(5);

	/**
	 * With one true, an already set registerCustomer value is kept (unset becomes "true") and
	 * registerThinkfreeOffice is forced off; listeners are notified either way.
	 */
	static public void configureRegistration(boolean one) {
		if (one) {
			System.setProperty("tfo.help.menu.registerCustomer", System
					.getProperty("tfo.help.menu.registerCustomer", "true"));
			System.setProperty("tfo.help.menu.registerThinkfreeOffice", "false");
		}
		notifyListeners();
	}

	/**
	 * Ids 0 to 3 and unlisted ids reach default and count as hidden; register customer is the one
	 * item hidden when its property is unset.
	 */
	static public boolean isItemVisible(int item) {
		boolean visible = false;
		switch (item) {
		case HelpItemIds.ITEM_HELP_CONTENTS:
			visible = true;
			break;
		case HelpItemIds.ITEM_HELP:
			visible = true;
			break;
		case HelpItemIds.ITEM_VISIT_WEBSITE:
			visible = readBooleanProperty("tfo.help.menu.visitThinkfreeWebsite");
			break;
		case HelpItemIds.ITEM_RELEASE_NOTES:
			visible = readBooleanProperty("tfo.help.menu.releaseNotes");
			break;
		case HelpItemIds.ITEM_TECHNICAL_SUPPORT:
			visible = readBooleanProperty("tfo.help.menu.technicalSupport");
			break;
		case HelpItemIds.ITEM_REGISTER_CUSTOMER:
			visible = readBooleanProperty("tfo.help.menu.registerCustomer",
					false);
			break;
		case HelpItemIds.ITEM_REGISTER_TFO:
			visible = readBooleanProperty("tfo.help.menu.registerThinkfreeOffice");
			break;
		case HelpItemIds.ITEM_FEEDBACK:
			visible = true;
			break;
		case HelpItemIds.ITEM_UPDATE:
			visible = readBooleanProperty("tfo.updater.enabled");
			break;
		case HelpItemIds.ITEM_ABOUT:
			visible = true;
			break;
		default:
			return false;
		}
		return visible;
	}

	static private boolean readBooleanProperty(String propName) {
		// An unset property reads as "true"; any value but "true", ignoring case, gives false, so
		// "yes" hides the item.
		return new Boolean(System.getProperty(propName, "true"));
	}

	static private boolean readBooleanProperty(String propName,
			boolean internalDefault) {
		return new Boolean(System.getProperty(propName, Boolean
				.toString(internalDefault)));
	}

	static public int getAclState(Action action) {
		return TFAclManager.getAclManager().getAclState(
				(String) action.getValue("AclPath"));
	}

	static public void addListener(RefreshListener listener) {
		listeners.addElement(listener);
	}

	static public void removeListener(RefreshListener listener) {
		listeners.removeElement(listener);
	}

	static public void notifyListeners() {
		for (int i = 0; i < listeners.size(); i++) {
			RefreshListener listener = (RefreshListener) listeners.elementAt(i);
			listener.refresh();
		}
	}

}
