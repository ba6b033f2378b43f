package com.tf.common.control;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Shows components in a frame and drives them with the mouse and keys, for the tests here. */
class GuiRobot {

	static Robot robot;

	static JFrame show(Component... cs) throws Exception {
		if (robot == null) {
			robot = new Robot();
			robot.setAutoDelay(30);
		}
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame();
			frame[0].setLayout(new FlowLayout());
			for (Component c : cs) {
				frame[0].add(c);
			}
			frame[0].setBounds(40, 40, 400, 300);
			frame[0].setVisible(true);
		});
		waitFor(() -> frame[0].isShowing());
		return frame[0];
	}

	static void dispose(JFrame frame) throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Checks only after the X server has confirmed what was asked of it: a new window may report
	 * (0,0) until its late configure events are read, and a late move would close popups, shift
	 * sheets and make clicks miss.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception {
		// a slow machine may take seconds to map a window or move the focus
		long end = System.currentTimeMillis() + 10000;
		robot.waitForIdle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(30);
			robot.waitForIdle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static void click(Component c, int x, int y) throws Exception {
		Point p = c.getLocationOnScreen();
		robot.mouseMove(p.x + x, p.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	static void clickCenter(Component c) throws Exception {
		click(c, c.getWidth() / 2, c.getHeight() / 2);
	}

	/** Clicks the palette entry with the given index (a swatch, 56 automatic, 57 none). */
	static void pick(ColorPalette palette, int index) throws Exception {
		waitFor(() -> palette.isShowing());
		for (int y = 0; y < palette.getHeight(); y++) {
			for (int x = 0; x < palette.getWidth(); x++) {
				if (palette.indexAt(new Point(x, y)) == index) {
					click(palette, x + 2, y + 2);
					waitFor(() -> !palette.isVisible());
					return;
				}
			}
		}
		throw new AssertionError("no entry " + index);
	}

	static void key(Component c, int code) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}
}
