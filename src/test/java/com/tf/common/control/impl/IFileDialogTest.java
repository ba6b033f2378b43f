/*
 * Opens the basic factory's AWT FileDialog on a temporary folder holding a.txt, b.doc and .c.txt.
 * It checks that the listing follows the selected filter and that the dialog returns the name
 * typed. GTK's dialog is switched off before any dialog exists, so the dialog's AWT List,
 * TextField and OK Button can be found by walking its component tree and driven from a Swing
 * timer.
 */
package com.tf.common.control.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The AWT dialogs of the fallback factory, on AWT's own (not GTK's) file dialog. */
public class IFileDialogTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Frame frame;

	@BeforeClass
	public static void setUp() throws Exception {
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		for (String name : new String[] {"a.txt", "b.doc", ".c.txt"}) {
			tmp.newFile(name);
		}
		SwingUtilities.invokeAndWait(() -> frame = new Frame());
	}

	/**
	 * Adds the component and then, depth first, every descendant to the list it is given.
	 */
	static List<Component> all(Component c, List<Component> list) {
		list.add(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				all(child, list);
			}
		}
		return list;
	}

	@Test(timeout = 60000)
	public void listsOnlyTheFilterExtensionAndReturnsThePick() throws Exception {
		IFileDialog d = new FileDialogFactory.BasicFileDialogFactory().createFileDialog2(frame, "Open", IFileDialog.LOAD);
		d.setFilters(new String[][] {{"Text", "txt"}, {"All", "*"}}, 0);
		d.setDirectoryPath(tmp.getRoot().getPath());
		List<String> listed = new ArrayList<>();
		// The timer starts before show, because show blocks until the dialog closes. It ticks
		// every 200 ms until the dialog is showing, then stops itself so it acts only once.
		Timer timer = new Timer(200, e -> {
			if (!((Component) d).isShowing()) {
				return;
			}
			((Timer) e.getSource()).stop();
			TextField selection = null;
			Button ok = null;
			for (Component c : all((Component) d, new ArrayList<>())) {
				if (c instanceof java.awt.List) {
					listed.addAll(Arrays.asList(((java.awt.List) c).getItems()));
				} else if (c instanceof TextField) {
					selection = (TextField) c;
				} else if (c instanceof Button && "OK".equals(((Button) c).getLabel())) {
					ok = (Button) c;
				}
			}
			selection.setText("a.txt");
			// The OK button is sent an action event directly rather than a mouse click.
			ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
		});
		timer.start();
		SwingUtilities.invokeAndWait(d::show);
		// Only ".." and a.txt are listed. b.doc and .c.txt do not appear under the Text filter.
		assertEquals("[.., a.txt]", listed.toString());
		assertEquals(0, d.getResultCode());
		// The directory comes back with a trailing separator, and the file name comes back on its
		// own.
		assertEquals(tmp.getRoot().getPath() + File.separator, d.getDirectory());
		assertEquals("a.txt", d.getFile());
	}

	@Test
	public void anAllFilesFilterFiltersNothing() {
		IFileDialog d = new FileDialogFactory.BasicFileDialogFactory().createFileDialog2(frame, "Open", IFileDialog.LOAD);
		d.setFilters(new String[][] {{"Text", "txt"}, {"All", "*"}}, 1);
		// Index 1 selects the "*" filter, and the dialog then has no FilenameFilter at all.
		assertNull(((FileDialog) d).getFilenameFilter());
	}
}
