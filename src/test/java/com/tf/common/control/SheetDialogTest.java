/*
 * Checks SheetDialog against a shown frame. By default the sheet is centered on its owner and
 * disables it until hidden. With the UIManager key Sheet.showAsSheet set, it hangs below the title
 * bar and follows the owner's moves. When it is too wide, it pushes the owner aside and puts the
 * owner back when hidden. tearDown clears the key so later tests get the default.
 */
package com.tf.common.control;

import static com.tf.common.control.GuiRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SheetDialogTest {

	JFrame frame;
	SheetDialog sheet;
	JButton close = new JButton("Close");

	@Before
	public void setUp() throws Exception {
		frame = show();
		SwingUtilities.invokeAndWait(() -> {
			sheet = new SheetDialog(frame);
			sheet.getContentPane().add(close);
			// Hiding the sheet from this button is what must re-enable the owner.
			close.addActionListener(e -> sheet.setVisible(false));
			sheet.pack();
		});
	}

	@After
	public void tearDown() throws Exception {
		UIManager.put("Sheet.showAsSheet", null);
		SwingUtilities.invokeAndWait(() -> sheet.dispose());
		dispose(frame);
	}

	void showSheet() throws Exception {
		SwingUtilities.invokeAndWait(() -> sheet.setVisible(true));
		waitFor(() -> sheet.isShowing());
	}

	@Test
	public void disablesItsOwnerUntilClosed() throws Exception {
		showSheet();
		assertFalse(frame.isEnabled());
		// Centered means offset by half the difference in width, and below by half the difference
		// in height.
		assertEquals(frame.getX() + (frame.getWidth() - sheet.getWidth()) / 2, sheet.getX());
		assertEquals(frame.getY() + (frame.getHeight() - sheet.getHeight()) / 2, sheet.getY());
		clickCenter(close);
		waitFor(() -> !sheet.isVisible() && frame.isEnabled());
	}

	@Test
	public void hangsUnderTheTitleBarAndFollowsTheOwner() throws Exception {
		UIManager.put("Sheet.showAsSheet", Boolean.TRUE);
		showSheet();
		// The sheet's top meets the bottom of the title bar, which is the frame's top inset.
		waitFor(() -> sheet.getY() == frame.getY() + frame.getInsets().top);
		Point at = sheet.getLocation();
		SwingUtilities.invokeAndWait(() -> frame.setLocation(frame.getX() + 30, frame.getY() + 20));
		// Moving the frame by (30,20) must move the sheet by the same amount.
		waitFor(() -> sheet.getLocation().equals(new Point(at.x + 30, at.y + 20)));
		Point moved = frame.getLocation();
		clickCenter(close);
		waitFor(() -> frame.isEnabled());
		// Closing must leave the frame where it was moved to.
		assertEquals(moved, frame.getLocation());
	}

	@Test
	public void pushedOwnerGoesBackWhenHidden() throws Exception {
		UIManager.put("Sheet.showAsSheet", Boolean.TRUE);
		SwingUtilities.invokeAndWait(() -> {
			frame.setLocation(0, 40);
			// The sheet is 100 wider than the frame at x 0, so centered it would start at -50. The
			// test expects the sheet at 0 and the frame pushed right by 50.
			sheet.setSize(new Dimension(frame.getWidth() + 100, 80));
		});
		// Lets the frame reach (0,40) before the sheet reads its position.
		robot.waitForIdle();
		showSheet();
		assertEquals(0, sheet.getX());
		assertEquals(50, frame.getX());
		SwingUtilities.invokeAndWait(() -> sheet.setVisible(false));
		// the late configure event of the push would show the frame at 50 for a while
		robot.waitForIdle();
		assertEquals(new Point(0, 40), frame.getLocation());
	}
}
