/*
 * Drives OptionPaneDialog's static dialogs on a real screen. Each modal call runs on the event
 * thread through ask, while a Swing timer or a robot thread answers it by finding a button or
 * field in the showing JDialog. The tests check the value each dialog returns, that closing gives
 * CLOSED_OPTION, and that arrow keys move focus between buttons and move the caret in the input
 * field. They also check that a long message is wrapped to lines narrower than the screen. setUp
 * shows an empty owner frame and tearDown disposes it.
 */
package com.tf.common.control;

import static com.tf.common.control.GuiRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OptionPaneDialogTest {

	/**
	 * Owner of every dialog, shown anew before each test.
	 */
	JFrame frame;

	@Before
	public void setUp() throws Exception {
		frame = show();
	}

	@After
	public void tearDown() throws Exception {
		dispose(frame);
	}

	/** Shows a modal dialog on the event thread and returns its answer. */
	static Object ask(Callable<Object> dialog) throws Exception {
		// invokeAndWait holds the test thread until the modal dialog closes, since a modal dialog
		// keeps the event thread pumping while its call waits. The answer comes back through this
		// one-slot array.
		Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = dialog.call();
			} catch (Exception e) {
				// A checked exception cannot leave the Runnable, so it is wrapped here and
				// invokeAndWait reports it to the test thread.
				throw new RuntimeException(e);
			}
		});
		return result[0];
	}

	/** Clicks the button with this text in the showing dialog, from a timer. */
	static void clickLater(String text) {
		// The timer starts before the dialog exists and checks every 100 ms on the event thread,
		// which the modal dialog keeps running. It stops only once it has clicked.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			AbstractButton b = (AbstractButton) find(AbstractButton.class, text);
			// Until the dialog shows, find returns null and the timer waits for its next tick.
			if (b != null && b.isShowing()) {
				timer.stop();
				b.doClick();
			}
		});
		timer.start();
	}

	static Component find(Class type, String text) {
		// Only showing JDialogs are searched, so the owner frame's components never match; the
		// first match in window order wins.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				Component c = find(w, type, text);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	static Component find(Container parent, Class type, String text) {
		for (Component c : parent.getComponents()) {
			// A null text matches any component of the type. Otherwise the component is cast to
			// AbstractButton to compare its text, so a non-null text suits button types only.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return c;
			}
			// Searches depth first into each child container.
			if (c instanceof Container && (c = find((Container) c, type, text)) != null) {
				return c;
			}
		}
		return null;
	}

	@Test(timeout = 60000)
	public void answersEachDialogWithLocalizedButtons() throws Exception {
		// customType gives the custom button row, and the test expects the Yes to All button to
		// answer 3.
		clickLater("Yes to All");
		assertEquals(3, ask(() -> OptionPaneDialog.showOptionDialog(frame, "Replace?", "Title",
				OptionPaneDialog.customType, JOptionPane.QUESTION_MESSAGE)));

		clickLater("No");
		assertEquals(JOptionPane.NO_OPTION, ask(() -> OptionPaneDialog.showSelectDialog(frame, "Save?")));

		clickLater("OK");
		ask(() -> {
			OptionPaneDialog.showMessageDialog(frame, "Done");
			return null;
		});

		// One timer tick fills the input field and then queues the OK click, so the dialog returns
		// the typed text.
		Timer typing = new Timer(100, null);
		typing.addActionListener(e -> {
			JTextField field = (JTextField) find(JTextField.class, null);
			if (field != null && field.isShowing()) {
				typing.stop();
				field.setText("report");
				clickLater("OK");
			}
		});
		typing.start();
		assertEquals("report", ask(() -> OptionPaneDialog.showInputDialog(frame, "Name?")));
	}

	@Test(timeout = 60000)
	public void closingGivesClosedOption() throws Exception {
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					timer.stop();
					// A WINDOW_CLOSING event acts like the title bar's close button.
					w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				}
			}
		});
		timer.start();
		assertEquals(JOptionPane.CLOSED_OPTION, ask(() -> OptionPaneDialog.showOptionDialog(frame, "Replace?", "Title",
				OptionPaneDialog.customType, JOptionPane.QUESTION_MESSAGE)));
	}

	@Test(timeout = 60000)
	public void arrowKeysMoveFocus() throws Exception {
		// The keys are pressed from another thread because the test thread is blocked in ask, and
		// Robot.waitForIdle may not run on the event thread.
		Thread keys = new Thread(() -> {
			try {
				// Focus starts on Yes. Right moves it to No, Down to Cancel and Up back to No, so
				// clicking the focused button answers 1, NO_OPTION.
				waitFor(() -> focusedText().equals("Yes"));
				robot.keyPress(KeyEvent.VK_RIGHT);
				robot.keyRelease(KeyEvent.VK_RIGHT);
				waitFor(() -> focusedText().equals("No"));
				robot.keyPress(KeyEvent.VK_DOWN);
				robot.keyRelease(KeyEvent.VK_DOWN);
				waitFor(() -> focusedText().equals("Cancel"));
				robot.keyPress(KeyEvent.VK_UP);
				robot.keyRelease(KeyEvent.VK_UP);
				waitFor(() -> focusedText().equals("No"));
				clickCenter(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		keys.start();
		assertEquals(1, ask(() -> OptionPaneDialog.showOptionDialog(frame, "Save?", "Title",
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)));
	}

	@Test(timeout = 60000)
	public void arrowKeysMoveTheCaretInTheInputField() throws Exception {
		Thread keys = new Thread(() -> {
			try {
				waitFor(() -> focusOwner() instanceof JTextField);
				JTextField field = (JTextField) focusOwner();
				// Typing a, Left, b yields ba only if Left moved the caret rather than the focus.
				for (int key : new int[] {KeyEvent.VK_A, KeyEvent.VK_LEFT, KeyEvent.VK_B}) {
					robot.keyPress(key);
					robot.keyRelease(key);
				}
				// the field has both letters, or the focus has left it
				waitFor(() -> field.getText().length() == 2 || focusOwner() != field);
				clickLater("OK");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		keys.start();
		assertEquals("ba", ask(() -> OptionPaneDialog.showInputDialog(frame, "Name?")));
	}

	static Component focusOwner() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	static String focusedText() {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		return c instanceof AbstractButton ? ((AbstractButton) c).getText() : "";
	}

	/**
	 * The pane is built directly so its message can be read back after buildDialog has wrapped it.
	 */
	@Test
	public void wrapsEveryLineToTheScreen() throws Exception {
		OptionPaneDialog pane = new OptionPaneDialog("", JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, null, null);
		FontMetrics metrics = pane.getToolkit().getFontMetrics(pane.getFont());
		int width = Toolkit.getDefaultToolkit().getScreenSize().width - 200;
		// perLine is how many 'm' fit in the screen width less 200. For example, with a width of
		// 1720 and 10 px per 'm', perLine is 172, and 518 letters fill three lines and leave 2 for
		// a fourth line.
		int perLine = width / metrics.charWidth('m');
		pane.setMessage("m".repeat(3 * perLine + 2));
		// buildDialog runs on the event thread and its dialog is disposed at once; only the
		// rewritten message matters.
		SwingUtilities.invokeAndWait(() -> pane.buildDialog(frame, "Title", frame).dispose());
		String[] lines = ((String) pane.getMessage()).split("\n");
		assertEquals(4, lines.length);
		for (String line : lines) {
			assertTrue(metrics.stringWidth(line) <= width);
		}
	}
}
