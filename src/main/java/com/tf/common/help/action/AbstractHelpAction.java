/*
 * Base for help menu and toolbar actions. Each subclass supplies label data, an optional icon path
 * and whether it opens a dialog, and the constructors turn these into Swing action properties
 * through initialize. On an action event it walks from the event source up to the enclosing Frame
 * or Applet and stores that in target, where subclasses place their popup or dialog.
 */
package com.tf.common.help.action;

import com.tf.common.control.PopupWindow;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.swing.IconLoader;
import com.tf.common.swing.SelectableAction;
import com.tf.common.util.PlatformUtil;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Abstract class for Help actions.
 */
public abstract class AbstractHelpAction extends SelectableAction {

	/**
	 * Selects the variant in subclasses that serve several products; the int constructor sets it
	 * before initialize runs, so getDescriptionData can already see it.
	 */
	public int helpVariant;

	public Component target;

	public final static String ROLLOVER_ICON_KEY = "RolloverIcon";
	public final static String DISABLED_ICON_KEY = "DisabledIcon";
	public final static String ACL_PATH_KEY = "AclPath";

	public AbstractHelpAction() {
		initialize();
	}

	public AbstractHelpAction(int type) {
		this.helpVariant = type;
		initialize();
	}

	/**
	 * Runs from the constructors, so subclass overrides execute before the subclass constructor
	 * body. Example: name "Help", mnemonic "H", a locale needing the mnemonic in the label and
	 * opensDialog true give the name "Help(H)...".
	 */
	public void initialize() {
		String iconPath = getIconPath();
		if (iconPath != null) {
			// icons come as normal, rollover and disabled
			Icon[] icons = IconLoader.loadIcons(iconPath, 18, getClass());
			if (icons != null) {
				putValue(AbstractAction.SMALL_ICON, icons[0]);
				putValue(ROLLOVER_ICON_KEY, icons[1]);
				putValue(DISABLED_ICON_KEY, icons[2]);
			}
		}

		// data holds name, long description, mnemonic and ACL path
		String[] data = getDescriptionData();
		String shortDescription = null;
		String longDescription = null;
		Integer menmonic = null;
		String aclpath = null;
		if (data != null) {
			shortDescription = data[0];
			longDescription = data[1];
			// Takes the first character's code; the data array must have at least four entries,
			// and an empty mnemonic string throws here.
			menmonic = new Integer(data[2].charAt(0));
			aclpath = data[3];
		}

		if (shortDescription != null) {
			putValue(AbstractAction.SHORT_DESCRIPTION, shortDescription);

			// some locales show the mnemonic in parentheses after the name
			if (menmonic != null && !PlatformUtil.isMac() 
					&& LocaleManager.needsMnemonicInLabel(LocaleManager.getUILocale())) {
				int mnemonicKey = Integer.parseInt(menmonic.toString());
				if (mnemonicKey > 0) {
					shortDescription += "(";
					shortDescription += (char) mnemonicKey;
					shortDescription += ")";
				}
			}
			
			if (opensDialog()) {
				shortDescription += "...";
			}
			putValue(AbstractAction.NAME, shortDescription);
		}
		if (longDescription != null) {
			putValue(AbstractAction.LONG_DESCRIPTION, longDescription);
		}

		// Stored even when no data was given, in which case the mnemonic value is null.
		if (!PlatformUtil.isMac()) {
            putValue(AbstractAction.MNEMONIC_KEY, menmonic);
        }

		if (aclpath != null) {
			putValue(ACL_PATH_KEY, aclpath);
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		Component source = (Component) e.getSource();
		target = findHelpFrame(source);
	}

	/**
	 * Climbs parents, jumping from popups and popup menus to their invokers and from toolbars to
	 * their parent, until it reaches a Frame. It returns an Applet as soon as one is met, and null
	 * when the chain runs out.
	 */
	private Component findHelpFrame(Component c) {
		while (!(c instanceof Frame)) {
			if (c instanceof Applet) {
				return c;
			} else if (c instanceof PopupWindow) {
				PopupWindow pw = (PopupWindow) c;
				c = pw.getInvoker();
			} else if (c instanceof JPopupMenu) {
				JPopupMenu pm = (JPopupMenu) c;
				c = pm.getInvoker();
			} else if (c instanceof JToolBar) {
				JToolBar tb = (JToolBar) c;
				c = tb.getParent();
			} else if (c == null) {
				return null;
			} else {
				c = c.getParent();
			}
		}
		return c;
	}

	abstract public String getIconPath();

	abstract public String[] getDescriptionData();

	abstract public boolean opensDialog();
}
