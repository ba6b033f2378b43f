/*
 * Shows a PopupWindow holding a TFColorChooser below a toggle button and checks how it closes. It
 * must close on a palette pick, a click outside, Escape, and a move of the owner frame. It must
 * also close when a selection is fired while it was shown without an invoker. Closing by a pick or
 * an outside click also clears the toggle.
 */
package com.tf.common.control;

import static com.tf.common.control.GuiRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PopupWindowTest {

	JFrame frame;
	JToggleButton toggle = new JToggleButton("Color");
	PopupWindow popup;
	TFColorChooser chooser;

	@Before
	public void setUp() throws Exception {
		frame = show(toggle);
		SwingUtilities.invokeAndWait(() -> {
			popup = new PopupWindow(frame);
			chooser = new TFColorChooser();
			popup.add(chooser);
			popup.pack();
		});
	}

	@After
	public void tearDown() throws Exception {
		dispose(frame);
	}

	/**
	 * The toggle is selected first so the tests can see the popup clear it when it closes.
	 */
	void showPopup() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			toggle.setSelected(true);
			popup.showPopup(toggle, 0, toggle.getHeight());
		});
		waitFor(() -> popup.isShowing());
	}

	@Test
	public void closesOnPickAndOnClickOutside() throws Exception {
		showPopup();
		// The arrow opens the palette; pick then clicks entry 5 and waits for the palette to hide.
		clickCenter(chooser.getColorChooserUI().arrowButton);
		pick(chooser.getPalette(), 5);
		waitFor(() -> !popup.isVisible());
		assertFalse(toggle.isSelected());
		assertEquals(5, chooser.getSelectedIndex());

		showPopup();
		// A point near the content pane's bottom-left, away from the popup hanging below the
		// toggle.
		click(frame.getContentPane(), 5, frame.getContentPane().getHeight() - 5);
		waitFor(() -> !popup.isVisible());
		assertFalse(toggle.isSelected());
	}

	@Test
	public void closesOnEscapeAndOwnerMove() throws Exception {
		showPopup();
		key(chooser, KeyEvent.VK_ESCAPE);
		waitFor(() -> !popup.isVisible());

		showPopup();
		SwingUtilities.invokeAndWait(() -> frame.setLocation(frame.getX() + 20, frame.getY()));
		waitFor(() -> !popup.isVisible());
	}

	@Test
	public void frameInvokerHidesOnPick() throws Exception {
		// setVisible shows the popup with no invoker, and firing a selection must still hide it.
		// Everything runs in one event-thread task, so no robot wait is needed before the check.
		SwingUtilities.invokeAndWait(() -> {
			popup.setVisible(true);
			chooser.selectIndex(2);
			chooser.fireColorSelected();
		});
		assertFalse(popup.isVisible());
	}
}
