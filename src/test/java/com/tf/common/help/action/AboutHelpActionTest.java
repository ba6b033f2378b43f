/*
 * Opens the About box from a button bound to AboutHelpAction, checks its image and background,
 * then checks that both Escape and a mouse click close it. A Robot sends real key and mouse input,
 * so a display is needed. waitFor uses the same robot so events settle between polls. open finds
 * the box as the showing, focused JDialog owned by the frame.
 */
package com.tf.common.help.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.tf.common.manager.ProductColors;

public class AboutHelpActionTest {

	/**
	 * Created at the start of the test and used by waitFor between polls.
	 */
	Robot robot;

	@Test
	public void aboutBoxShowsTheImageAndClosesOnEscapeOrClick() throws Exception {
		robot = new Robot();
		JFrame frame = new JFrame();
		JButton button = new JButton(new AboutHelpAction(1));
		SwingUtilities.invokeAndWait(() -> {
			frame.add(button);
			frame.setBounds(20, 20, 300, 200);
			frame.setVisible(true);
		});
		assertEquals("About Calc...", button.getText());

		JDialog box = open(button, frame);
		JLabel label = (JLabel) box.getContentPane().getComponent(0);
		// The label's background is the product color looked up for the key the test passes.
		assertEquals(ProductColors.getBackgroundColor("@@TFCALC@@"), label.getBackground());
		assertEquals(400, ((ImageIcon) label.getIcon()).getIconWidth());
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		waitFor(() -> !box.isShowing());

		JDialog box2 = open(button, frame);
		Point p = box2.getLocationOnScreen();
		// Clicks 50 pixels in from the box's top-left corner.
		robot.mouseMove(p.x + 50, p.y + 50);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> !box2.isShowing());
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	JDialog open(JButton button, JFrame frame) throws Exception {
		// invokeLater rather than invokeAndWait, because the click opens a modal dialog and would
		// not return until it closed, while the test must keep running.
		SwingUtilities.invokeLater(() -> button.doClick());
		JDialog[] box = new JDialog[1];
		// Waits for a dialog that is both showing and focused, so the key presses sent next reach
		// it.
		waitFor(() -> {
			for (Window w : frame.getOwnedWindows()) {
				if (w instanceof JDialog && w.isShowing() && w.isFocused()) {
					box[0] = (JDialog) w;
				}
			}
			return box[0] != null;
		});
		assertTrue(box[0].isModal());
		return box[0];
	}

	void waitFor(BooleanSupplier condition) throws Exception {
		// Up to 300 rounds of robot idle plus 30 ms, so at least nine seconds before the final
		// assert.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			robot.waitForIdle();
			Thread.sleep(30);
		}
		assertTrue(condition.getAsBoolean());
	}
}
