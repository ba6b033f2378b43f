/*
 * Drives a JFileChooser that uses TFMetalFileChooserUI with real mouse clicks on the details table
 * header, and checks the row order after each click. Helpers create files of a chosen size and age
 * in a temporary folder, search the component tree depth first, and poll a condition until it
 * holds. A Robot clicks at screen coordinates, so the test needs a display. The frame is built on
 * the event thread and stored in the shared field, and tearDown disposes it.
 */
package com.tf.common.control.laf.metal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TFMetalFileChooserUITest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set on the event thread by the test and disposed there again by tearDown.
	 */
	JFrame frame;

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	File file(String name, int size, long age) throws Exception {
		File f = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		// The modification time counts back from a fixed base by 100 seconds per unit of age, so a
		// larger age means an older file: age 3 gives 1_000_000_000_000 - 300_000 ms.
		f.setLastModified(1_000_000_000_000L - age * 100_000);
		return f;
	}

	static Component find(Container parent, Class<?> type, int skip) {
		for (Component c : parent.getComponents()) {
			// skip counts down on every match, so the call returns the match at position skip in
			// depth-first order: skip 1 returns the second match.
			if (type.isInstance(c) && skip-- == 0) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, type, skip);
				if (found != null) {
					return found;
				}
				// The recursive call worked on its own copy of skip, so the matches inside this
				// subtree are subtracted here before later siblings are searched.
				skip -= count((Container) c, type);
			}
		}
		return null;
	}

	static int count(Container parent, Class<?> type) {
		int n = 0;
		for (Component c : parent.getComponents()) {
			n += (type.isInstance(c) ? 1 : 0) + (c instanceof Container ? count((Container) c, type) : 0);
		}
		return n;
	}

	static void until(BooleanSupplier condition) throws Exception {
		// Polls up to 200 times, 50 ms apart, so a condition gets about ten seconds before the
		// final assert fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The file names in the order the details view shows them. */
	static String order(JTable table) {
		StringBuilder names = new StringBuilder();
		for (int row = 0; row < table.getRowCount(); row++) {
			names.append(((File) table.getValueAt(row, 0)).getName());
		}
		return names.toString();
	}

	@Test
	public void detailsViewSortsByTheClickedHeader() throws Exception {
		file("a", 30, 2);
		file("B", 10, 3);
		file("c", 20, 1);
		UIManager.put("FileChooserUI", TFMetalFileChooserUI.class.getName());
		JFileChooser chooser = new JFileChooser(folder.getRoot());
		// The UI class is registered only while this chooser is built, and the key is then removed
		// so later components get the default UI.
		UIManager.put("FileChooserUI", null);
		TFMetalFileChooserUI ui = (TFMetalFileChooserUI) chooser.getUI();
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			frame.add(chooser);
			frame.setBounds(20, 20, 600, 400);
			frame.setVisible(true);
		});
		until(() -> chooser.isShowing());
		// Clicks the second JToggleButton found depth first; after that the test expects a JTable
		// inside the chooser.
		SwingUtilities.invokeAndWait(() -> ((JToggleButton) find(chooser, JToggleButton.class, 1)).doClick());
		JTable table = (JTable) find(chooser, JTable.class, 0);
		
		// once loaded, the name column widens to fill the header
		until(() -> table.isShowing() && table.getRowCount() == 3
				&& table.getTableHeader().getHeaderRect(2).getMaxX() == table.getTableHeader().getWidth());

		Robot robot = new Robot();
		// each click turns the direction round, also on another column
		String[] expected = { "Bca", "cBa", "aBc", "caB" };
		// With a (30 bytes, age 2), B (10, age 3) and c (20, age 1): size ascending gives Bca,
		// name descending cBa, name ascending aBc, and date with the newest first caB.
		int[] columns = { 1, 0, 0, 2 };
		for (int i = 0; i < columns.length; i++) {
			// aim from the place and columns the X server's configure events have settled
			robot.waitForIdle();
			Rectangle header = table.getTableHeader().getHeaderRect(columns[i]);
			Point p = table.getTableHeader().getLocationOnScreen();
			// Presses in the middle of the chosen column's header cell, in screen coordinates.
			robot.mouseMove(p.x + header.x + header.width / 2, p.y + header.height / 2);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			String want = expected[i];
			until(() -> want.equals(order(table)));
			assertEquals(want, order(table));
		}
		// After the last click, the date column's header text carries the direction marker.
		assertTrue(table.getColumnModel().getColumn(2).getHeaderValue().toString().endsWith(" (^)"));
	}
}
