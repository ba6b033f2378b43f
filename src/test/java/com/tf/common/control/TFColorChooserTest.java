/*
 * Drives a TFColorChooser shown in a frame with simulated clicks and keys, and checks the color,
 * index and swatch mode it ends with, plus the events it fires. The record helper adds listeners
 * that append to the shared events list, so each test can compare the order of item and action
 * events as one string. Each test assigns the frame field, and tearDown disposes it.
 */
package com.tf.common.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import static com.tf.common.control.GuiRobot.*;

import org.junit.After;
import org.junit.Test;

public class TFColorChooserTest {

	JFrame frame;
	/**
	 * JUnit makes a new instance for each test, so this list starts empty in every test.
	 */
	final List<String> events = new ArrayList<>();

	@After
	public void tearDown() throws Exception {
		dispose(frame);
	}

	/** Records the chooser's events as "item" and the action command. */
	TFColorChooser record(TFColorChooser c) {
		// Any item event that is not a selection is recorded as "?", so a stray deselect would
		// break the expected strings.
		c.addItemListener(e -> events.add(e.getStateChange() == ItemEvent.SELECTED ? "item" : "?"));
		c.addActionListener(e -> events.add(e.getActionCommand()));
		return c;
	}

	@Test
	public void swatchFormPicksSwatchAutomaticAndNone() throws Exception {
		TFColorChooser chooser = record(new TFColorChooser());
		frame = show(chooser);
		ColorPalette palette = chooser.getPalette();

		clickCenter(chooser.getColorChooserUI().arrowButton);
		pick(palette, 3);
		// One pick yields two entries: a selected item event, then an action whose command is
		// "colorSelected".
		assertEquals("[item, colorSelected]", events.toString());
		assertEquals(3, chooser.getSelectedIndex());
		assertEquals(new Color(chooser.getSwatchRGBs()[3]), chooser.getColor());
		assertEquals(TFColorChooser.SWATCH_MODE_COLOR, chooser.getSwatchMode());

		// The down arrow is sent before each further pick. Index 56 gives the default color in
		// default-color mode, and index 57 leaves no color at all.
		key(chooser, KeyEvent.VK_DOWN);
		pick(palette, 56);
		assertEquals(56, chooser.getSelectedIndex());
		assertEquals(chooser.getDefaultSwatchColor(), chooser.getColor());
		assertEquals(TFColorChooser.SWATCH_MODE_DEFAULT_COLOR, chooser.getSwatchMode());

		key(chooser, KeyEvent.VK_DOWN);
		pick(palette, 57);
		assertEquals(57, chooser.getSelectedIndex());
		assertNull(chooser.getColor());
		// Three picks at two events each make six.
		assertEquals(6, events.size());
	}

	@Test
	public void toolbarFormFollowsItsAction() throws Exception {
		final List<ActionEvent> received = new ArrayList<>();
		Action action = new AbstractAction("Font color") {
			public void actionPerformed(ActionEvent e) {
				received.add(e);
			}
		};
		TFColorChooser chooser = new TFColorChooser(11, 8, 2, false);
		// With the action set, clicks on the main button reach the action, and the action's
		// properties show on the button.
		chooser.setAction(action);
		frame = show(chooser);
		ColorChooserButton main = chooser.getColorChooserUI().getMainButton();

		clickCenter(chooser.getColorChooserUI().arrowButton);
		pick(chooser.getPalette(), 10);
		clickCenter(main);
		// Both the palette pick and the main-button click reach the action. The second event, from
		// the main button, still has the chooser as its source and counts as a color-selected
		// event.
		assertEquals(2, received.size());
		assertSame(chooser, received.get(1).getSource());
		assertTrue(TFColorChooser.isColorSelectedEvent(received.get(1)));
		assertEquals(new Color(chooser.getSwatchRGBs()[10]), chooser.getColor());

		ImageIcon icon = new ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
		// The action is changed on the event thread. The icon, tooltip and disabled state then
		// appear on the main button and the chooser.
		SwingUtilities.invokeAndWait(() -> {
			action.putValue(Action.SMALL_ICON, icon);
			action.putValue(Action.SHORT_DESCRIPTION, "Font color");
			action.setEnabled(false);
		});
		assertSame(icon, main.getIcon());
		assertEquals("Font color", main.getToolTipText());
		assertFalse(chooser.isEnabled());
	}

	@Test
	public void enterFiresUnlessCommitted() throws Exception {
		TFColorChooser chooser = record(new TFColorChooser());
		frame = show(chooser);
		key(chooser, KeyEvent.VK_DOWN);
		// Enter is sent only once the palette is showing; otherwise it would arrive before the
		// popup opens.
		waitFor(() -> chooser.getPalette().isShowing());
		key(chooser, KeyEvent.VK_ENTER);
		waitFor(() -> !chooser.getPalette().isVisible());
		assertEquals("[item, colorSelected]", events.toString());

		// Once the committed flag is set, Enter fires nothing, so the count stays at two.
		chooser.setCommittedFlag(true);
		key(chooser, KeyEvent.VK_ENTER);
		assertEquals(2, events.size());
	}
}
