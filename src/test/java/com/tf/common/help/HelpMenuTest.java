/*
 * Builds HelpMenu instances under chosen system properties and a user ACL, then checks their
 * entries, enabled states, the rebuild on a policy change and what each item asks of HelpProvider.
 * The ACL, the provider and the properties are process-wide, so reset runs after each test. It
 * loads an empty ACL, drops the provider and clears the properties. entries renders a menu as one
 * string for comparison.
 */
package com.tf.common.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.tf.common.control.ActionButton;
import com.tf.common.security.TFAclManager;

public class HelpMenuTest {

	/**
	 * Loads the text as the DefaultUser ACL through a temporary file, which is deleted once it has
	 * been loaded.
	 */
	static void acl(String text) throws Exception {
		File file = File.createTempFile("help", ".acl");
		Files.write(file.toPath(), text.getBytes());
		TFAclManager.getAclManager().loadUserAcl("DefaultUser", file.getPath());
		file.delete();
	}

	/** The menu's entries: "-" a separator, " (off)" a disabled item. */
	static String entries(JMenu menu) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < menu.getMenuComponentCount(); i++) {
			Component c = menu.getMenuComponent(i);
			// Components that are not items, the separators, show as "-", and entries are joined
			// with "|".
			s.append(i > 0 ? "|" : "").append(c instanceof JMenuItem ? ((JMenuItem) c).getText() : "-");
			s.append(c.isEnabled() ? "" : " (off)");
		}
		return s.toString();
	}

	@After
	public void reset() throws Exception {
		acl("");
		HelpProvider.instance = null;
		System.clearProperty("tfo.help.menu.releaseNotes");
		System.clearProperty("tfo.help.menu.registerCustomer");
		System.clearProperty("tfo.updater.enabled");
	}

	@Test
	public void menuHoldsTheItemsThePropertiesAndTheAclAllowAndRebuilds() throws Exception {
		System.setProperty("tfo.help.menu.releaseNotes", "false");
		System.setProperty("tfo.updater.enabled", "false");
		// Under this ACL the Calc Help entry appears disabled, as the expected string shows.
		acl("help/technical\\ support=2\nhelp/calc\\ help=4\n");

		JMenu menu = new HelpMenu(1).getMenu();
		assertEquals("Help", menu.getText());
		assertEquals("Calc Help (off)|-|Visit Website|-|Register Office...|Send Feedback|-|About Calc...",
				entries(menu));

		System.setProperty("tfo.updater.enabled", "true");
		// Rebuilds the menu already created, so the same JMenu now lists Check for Updates just
		// before About.
		HelpMenuPolicy.notifyListeners();
		assertEquals("Calc Help (off)|-|Visit Website|-|Register Office...|Send Feedback|-|Check for Updates...|About Calc...",
				entries(menu));

		ActionButton button = HelpMenu.createToolbarButton(1, null);
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), button.getAction().getValue(Action.ACCELERATOR_KEY));
		assertNotNull(button.getIcon());
		// The toolbar button for the same product carries F1 and an icon, and it is disabled while
		// the ACL above is loaded.
		assertFalse(button.isEnabled());
	}

	@Test
	public void chosenItemsAskTheEnvironmentForTheirHelp() throws Exception {
		System.setProperty("tfo.help.menu.registerCustomer", "true");
		final Vector shown = new Vector();
		// Records each request's id, marked when the component passed in is not a JFrame.
		HelpProvider.instance = new HelpProvider() {
			public void showHelp(Component c, int id) {
				shown.add(id + (c instanceof JFrame ? "" : " without frame"));
			}

			public void showHelp(Component c, int id, int mode) {
				showHelp(c, id);
			}
		};
		JFrame frame = new JFrame();
		JMenu menu = new HelpMenu(2).getMenu();
		// The frame is built, the items clicked and the frame disposed in one event-thread task;
		// doClick(0) fires without the usual pressed delay.
		SwingUtilities.invokeAndWait(() -> {
			frame.setJMenuBar(new JMenuBar());
			frame.getJMenuBar().add(menu);
			frame.pack();
			frame.setVisible(true);
			// all items but the last, About
			for (int i = 0; i < menu.getMenuComponentCount() - 1; i++) {
				if (menu.getMenuComponent(i) instanceof JMenuItem) {
					((JMenuItem) menu.getMenuComponent(i)).doClick(0);
				}
			}
			frame.dispose();
		});
		// Eight requests in menu order, every one with a frame; the first carries the menu's id,
		// 2.
		assertEquals("[2, 101, 102, 103, 107, 104, 105, 106]", shown.toString());
	}
}
