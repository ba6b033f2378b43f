/*
 * Shows a TFComboBox with a given UI in its own frame and checks its preferred width, its popup's
 * size and position, and how the popup list tracks the selection. showCombo and popupOf build and
 * open on the event thread, then poll up to 300 times at 30 ms and let a Robot wait for idle, so
 * screen positions have settled before the assertions. The same sizing check runs on both the
 * Metal and the Motif UI.
 */
package com.tf.common.control.laf.metal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.ComboBoxUI;

import org.junit.After;
import org.junit.Test;

import com.tf.common.control.TFComboBox;
import com.tf.common.control.laf.motif.TFMotifComboBoxUI_JDK13;

public class TFMetalComboBoxUITest {

	/**
	 * This entry is wider than the box, so the popup has to be wider than the box to show it.
	 */
	static final String LONG = "A long entry that is wider than the box";

	JFrame frame;

	@After
	public void tearDown() throws Exception {
		// Each test sets frame through showCombo, and it is disposed on the event thread.
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	TFComboBox showCombo(ComboBoxUI ui, int y) throws Exception {
		TFComboBox combo = new TFComboBox(new Object[] { "10", "12", LONG });
		SwingUtilities.invokeAndWait(() -> {
			combo.setUI(ui);
			// The prototype value sets the box's width rather than its items.
			combo.setPrototypeValue("Prototype");
			frame = new JFrame();
			frame.setLayout(new FlowLayout());
			frame.add(combo);
			frame.pack();
			frame.setLocation(20, y);
			frame.setVisible(true);
		});
		for (int i = 0; i < 300 && !combo.isShowing(); i++) {
			Thread.sleep(30);
		}
		// the frame reads (0,0) from pack() until the X server's late configure events are in
		new Robot().waitForIdle();
		return combo;
	}

	static BasicComboPopup popupOf(JComboBox combo) throws Exception {
		SwingUtilities.invokeAndWait(() -> combo.setPopupVisible(true));
		// The basic combo UI returns its popup as accessible child 0.
		BasicComboPopup popup = (BasicComboPopup) combo.getUI().getAccessibleChild(combo, 0);
		for (int i = 0; i < 300 && !popup.isShowing(); i++) {
			Thread.sleep(30);
		}
		new Robot().waitForIdle();
		return popup;
	}

	void sizedByPrototypeWithWidePopup(ComboBoxUI ui) throws Exception {
		TFComboBox combo = showCombo(ui, 20);
		// Changing the prototype to the shorter "P" must make the preferred width smaller.
		int withPrototype = combo.getPreferredSize().width;
		SwingUtilities.invokeAndWait(() -> combo.setPrototypeValue("P"));
		assertTrue(combo.getPreferredSize().width < withPrototype);

		BasicComboPopup popup = popupOf(combo);
		// The popup is wider than the box, at least as wide as the list wants, and placed below
		// the box.
		assertTrue(popup.getWidth() > combo.getWidth());
		assertTrue(popup.getWidth() >= popup.getList().getPreferredSize().width);
		assertTrue(popup.getLocationOnScreen().y > combo.getLocationOnScreen().y);
	}

	@Test
	public void metalBoxIsSizedByItsPrototypeAndItsPopupWidened() throws Exception {
		sizedByPrototypeWithWidePopup(new TFMetalComboBoxUI_JDK13());
	}

	@Test
	public void motifBoxIsSizedByItsPrototypeAndItsPopupWidened() throws Exception {
		sizedByPrototypeWithWidePopup(new TFMotifComboBoxUI_JDK13());
	}

	@Test
	public void popupFlipsAboveAtTheScreenBottom() throws Exception {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is placed 60 pixels above the screen's bottom edge, so the popup has no room
		// below. It must end above the middle of the box, which means it opens upward.
		TFComboBox combo = showCombo(new TFMetalComboBoxUI_JDK13(), screen.height - 60);
		Point at = combo.getLocationOnScreen();
		Rectangle popup = new Rectangle(popupOf(combo).getLocationOnScreen(), popupOf(combo).getSize());
		assertTrue(popup.y + popup.height < at.y + combo.getHeight() / 2);
	}

	@Test
	public void popupListFollowsTheSelection() throws Exception {
		TFComboBox combo = showCombo(new TFMetalComboBoxUI_JDK13(), 20);
		BasicComboPopup popup = popupOf(combo);
		SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(2));
		// Selecting index 2 in the box moves the popup list's selection there too.
		assertEquals(2, popup.getList().getSelectedIndex());
		SwingUtilities.invokeAndWait(() -> {
			combo.setEditable(true);
			// "11" is not in the list, so once the box is editable and shows it, the list has no
			// selection (-1).
			combo.setSelectedItem("11");
		});
		assertEquals(-1, popup.getList().getSelectedIndex());
	}
}
