/*
 * Types into a TFSpinControl through the shared robot and checks its value, its text and a
 * SpinValueLabel that listens to it. setUp shows a spare text field, the spin control and the
 * label, clicks the spare field and tabs into the spin's text field, so every test starts with
 * focus there. The local type, ctrl and until helpers flush the event queue after input and poll
 * for conditions, because robot input is handled asynchronously.
 */
package com.tf.common.control;

import static com.tf.common.control.GuiRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TFSpinControlTest {

	JFrame frame;
	/**
	 * As the tests bear out, the control starts at 5 in the range 0 to 10 with a step of 1.
	 */
	TFSpinControl spin = new TFSpinControl(5, 0, 10, 1);
	SpinValueLabel label = new SpinValueLabel(spin);
	JTextField other = new JTextField(5);
	/**
	 * The text field is taken as the spin's first child, and the cast fails if the control's
	 * layout changes.
	 */
	SpinTextField field = (SpinTextField) spin.getComponent(0);

	@Before
	public void setUp() throws Exception {
		spin.addValueChangeListener(label);
		frame = show(other, spin, label);
		clickCenter(other);
		until(() -> other.hasFocus());
		type(KeyEvent.VK_TAB);
		until(() -> field.hasFocus());
	}

	@After
	public void tearDown() throws Exception {
		dispose(frame);
	}

	/** Types the keys; waits on the event queue, as the robot's own wait stalls on focus changes under Xvfb. */
	static void type(int... keys) throws Exception {
		for (int key : keys) {
			robot.keyPress(key);
			robot.keyRelease(key);
		}
		// After a short pause, an empty invokeAndWait returns only once the key events already
		// posted have been handled.
		Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {});
	}

	static void ctrl(int key) throws Exception {
		// Control is held down around the typed key, so the key arrives as a Ctrl combination.
		robot.keyPress(KeyEvent.VK_CONTROL);
		type(key);
		robot.keyRelease(KeyEvent.VK_CONTROL);
	}

	static void until(BooleanSupplier condition) throws Exception {
		// It polls up to 300 times at 30 ms, about nine seconds, then asserts once more so a
		// condition that is never met fails.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(30);
			SwingUtilities.invokeAndWait(() -> {});
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void typingIsLimitedAndCommittedOnFocusLoss() throws Exception {
		// The minus sign and the letter are refused. "12" is kept as typed even though it exceeds
		// the maximum, and it is clamped to 10 only when focus leaves.
		type(KeyEvent.VK_MINUS, KeyEvent.VK_X, KeyEvent.VK_1, KeyEvent.VK_2);
		assertEquals("12", field.getText());
		type(KeyEvent.VK_TAB);
		until(() -> !field.hasFocus());
		assertEquals(10.0, spin.getValue(), 0);
		assertEquals("10", field.getText());
		assertEquals("10.0", label.getText());

		clickCenter(field);
		until(() -> field.hasFocus());
		// Two backspaces clear "10". Typing 3 and then Enter commits the value without any focus
		// change.
		type(KeyEvent.VK_BACK_SPACE, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_3, KeyEvent.VK_ENTER);
		assertEquals(3.0, spin.getValue(), 0);
	}

	@Test
	public void arrowsStepWithinTheRange() throws Exception {
		type(KeyEvent.VK_UP, KeyEvent.VK_UP);
		assertEquals(7.0, spin.getValue(), 0);
		// Clicking the component at (1,1) inside the spin's second child raises the value by one
		// step, from 7 to 8.
		clickCenter(spin.getComponent(1).getComponentAt(1, 1));
		assertEquals(8.0, spin.getValue(), 0);
		// Twelve down steps from 8 would reach -4, but the value stops at the minimum of 0.
		for (int i = 0; i < 12; i++) {
			type(KeyEvent.VK_DOWN);
		}
		assertEquals(0.0, spin.getValue(), 0);
		assertEquals("0.0", label.getText());
	}

	@Test
	public void pastesOnlyNumbersItTakes() throws Exception {
		// " 4 " is pasted as "4" with its spaces dropped. "-2" is then refused as a whole, so the
		// text stays "4".
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(" 4 "), null);
		ctrl(KeyEvent.VK_V);
		assertEquals("4", field.getText());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("-2"), null);
		ctrl(KeyEvent.VK_V);
		assertEquals("4", field.getText());
		type(KeyEvent.VK_ENTER);
		assertEquals(4.0, spin.getValue(), 0);
	}

	@Test
	public void decimalStepsAndIntegerOnly() {
		TFSpinControl decimal = new TFSpinControl(0.2, -1, 1, 0.1);
		// With zero tolerance, 0.2 plus 0.1 has to give exactly 0.3, not the double sum
		// 0.30000000000000004.
		decimal.up();
		assertEquals(0.3, decimal.getValue(), 0);
		// Switching to integer-only turns the current 0.3 into 0.0.
		decimal.setIntegerOnly(true);
		assertEquals(0.0, decimal.getValue(), 0);
	}
}
