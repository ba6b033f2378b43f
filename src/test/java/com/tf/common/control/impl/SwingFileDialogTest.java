/*
 * Opens the Swing file and folder dialogs from FileDialogFactory and answers them with scripted
 * steps that a Swing timer runs while the modal dialog blocks. step pairs a component type with an
 * action. drive polls the showing windows and hands the first match to the next step. type, answer
 * and click fill in the Metal chooser's name field and press buttons by their text. The tests
 * check the messages recorded from option panes, the returned directory, file and filter index,
 * and the bounds saved to the user configuration.
 */
package com.tf.common.control.impl;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.plaf.metal.MetalFileChooserUI;

import com.tf.common.util.CommonUIProperties;
import com.tf.common.util.IniProperties;

import org.junit.BeforeClass;
import org.junit.Test;

/** Opens the dialogs of FileDialogFactory and answers them from a timer on the event thread. */
public class SwingFileDialogTest {

	static File dir;
	static Frame frame;

	@BeforeClass
	public static void setUp() throws Exception {
		// The temporary folder is made under "target", relative to the working directory, and
		// holds old.txt and the folder sub.
		dir = Files.createTempDirectory(Paths.get("target"), "fd").toFile().getAbsoluteFile();
		// The config directory is set only if unset, so the bounds the dialogs save go into the
		// temporary folder.
		if (System.getProperty("tfo.user-config-directory") == null) {
			System.setProperty("tfo.user-config-directory", new File(dir, "config").getPath());
		}
		new File(dir, "old.txt").createNewFile();
		new File(dir, "sub").mkdir();
		SwingUtilities.invokeAndWait(() -> frame = new Frame());
	}

	/** Runs each step once a showing window holds a component of its type, in order. */
	static <T> Object[] step(Class<T> type, Consumer<T> act) {
		return new Object[] {type, act};
	}

	@SuppressWarnings("unchecked")
	static void drive(Object[]... steps) {
		// The step index lives in a one-element array so the listener can advance it.
		final int[] next = {0};
		final Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			// The timer stops once every step has run. If a step's type never appears, the timer
			// keeps polling until the test times out.
			if (next[0] == steps.length) {
				timer.stop();
				return;
			}
			for (Window w : Window.getWindows()) {
				// Only showing windows are searched, so a disposed chooser from an earlier step
				// cannot match.
				Object c = w.isShowing() ? find(w, (Class<?>) steps[next[0]][0]) : null;
				if (c != null) {
					// The index moves on before the action runs, so the next tick cannot repeat
					// this step. The action runs in its own event after this listener returns, so
					// an action that opens a modal option pane blocks there and not inside the
					// timer's listener.
					Consumer<Object> act = (Consumer<Object>) steps[next[0]++][1];
					SwingUtilities.invokeLater(() -> act.accept(c));
					return;
				}
			}
		});
		timer.start();
	}

	/**
	 * Searches depth first and returns the first component of the type, in child order.
	 */
	static Object find(Component c, Class<?> type) {
		if (type.isInstance(c)) {
			return c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				Object found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static Consumer<JFileChooser> type(String name) {
		return fc -> {
			((MetalFileChooserUI) fc.getUI()).setFileName(name);
			// Presses the button whose text is the chooser's approve text, for example "Save" in
			// save mode. The name is set through MetalFileChooserUI, so this needs the Metal look
			// and feel.
			click(fc, fc.getUI().getApproveButtonText(fc));
		};
	}

	/** Clicks the option button with the text and records the message. */
	static Consumer<JOptionPane> answer(List<Object> messages, String text) {
		return pane -> {
			messages.add(pane.getMessage());
			click(pane, text);
		};
	}

	static void click(Container c, String text) {
		for (Object b : allButtons(c)) {
			// The first button in tree order with the exact text is clicked. If none matches, an
			// AssertionError is thrown.
			if (text.equals(((JButton) b).getText())) {
				((JButton) b).doClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static List<Object> allButtons(Container c) {
		List<Object> list = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (child instanceof JButton) {
				list.add(child);
			} else if (child instanceof Container) {
				list.addAll(allButtons((Container) child));
			}
		}
		return list;
	}

	static void show(Runnable show) throws Exception {
		// invokeAndWait returns only when show returns, which is after the modal dialog closes.
		SwingUtilities.invokeAndWait(show);
	}

	@Test(timeout = 60000)
	public void savesWithFilterExtensionAfterRefusingAndAsking() throws Exception {
		IFileDialog d = FileDialogFactory.createFileDialog(frame, "Save", IFileDialog.SAVE);
		assertEquals(SwingFileDialog.class, d.getClass());
		d.setFilters(new String[][] {{"Text", "txt;log"}, {"All", "*"}}, 0);
		d.setDirectoryPath(dir.getPath());
		d.setFile("report");
		// The description is built from the filter name and its extensions: "Text" with txt;log
		// gives "Text(*.txt;*.log)".
		assertEquals("Text(*.txt;*.log)", ((JFileChooser) d).getFileFilter().getDescription());
		List<Object> messages = new ArrayList<>();
		// "a:b" and ".hidden" are each refused as invalid names. "old" becomes old.txt, which
		// exists, so the replace prompt appears: No returns to the chooser, and Yes on the second
		// try accepts it. That makes four messages.
		drive(step(JFileChooser.class, type("a:b")),
				step(JOptionPane.class, answer(messages, "OK")),
				step(JFileChooser.class, type(".hidden")),
				step(JOptionPane.class, answer(messages, "OK")),
				step(JFileChooser.class, type("old")),
				step(JOptionPane.class, answer(messages, "No")),
				step(JFileChooser.class, type("old")),
				step(JOptionPane.class, answer(messages, "Yes")));
		show(d::show);
		assertEquals("[The file name is not valid., The file name is not valid., "
				+ new File(dir, "old.txt").getCanonicalPath() + " already exists.\nDo you want to replace it?, "
				+ new File(dir, "old.txt").getCanonicalPath() + " already exists.\nDo you want to replace it?]", messages.toString());
		assertEquals(0, d.getResultCode());
		assertEquals(dir.getCanonicalPath() + File.separator, d.getDirectory());
		assertEquals("old.txt", d.getFile());
		assertEquals(0, d.getFilterIndex());
	}

	@Test(timeout = 60000)
	public void opensOnlyAnExistingFile() throws Exception {
		IFileDialog d = FileDialogFactory.createFileDialog(frame, "Open", IFileDialog.LOAD);
		d.setFilters(new String[][] {{"Text", "txt"}, {"All", "*"}}, 0);
		d.setDirectoryPath(dir.getPath());
		List<Object> messages = new ArrayList<>();
		// In load mode a name that does not exist is refused with the invalid-name message.
		drive(step(JFileChooser.class, type("missing.txt")),
				step(JOptionPane.class, answer(messages, "OK")),
				step(JFileChooser.class, type("old.txt")));
		show(d::show);
		assertEquals("[The file name is not valid.]", messages.toString());
		assertEquals("old.txt", d.getFile());
	}

	@Test(timeout = 60000)
	public void savesUnderAllFilesAsTyped() throws Exception {
		IFileDialog d = FileDialogFactory.createFileDialog(frame, "Save", IFileDialog.SAVE);
		d.setFilters(new String[][] {{"Text", "txt"}, {"All", "*"}}, 1);
		d.setDirectoryPath(dir.getPath());
		// Under the "All" filter no extension is added, so "notes" is kept as typed.
		drive(step(JFileChooser.class, type("notes")));
		show(d::show);
		assertEquals("notes", d.getFile());
		assertEquals(1, d.getFilterIndex());
	}

	@Test(timeout = 60000)
	public void picksAFolderAndCancelPicksNone() throws Exception {
		IDirectoryDialog d = FileDialogFactory.createDirectoryDialog(frame, "Pick");
		assertEquals(SwingDirectoryDialog.class, d.getClass());
		d.setDirectory(dir.getPath());
		drive(step(JFileChooser.class, type("sub")));
		show(d::show);
		// The folder dialog returns the typed subfolder's path. After Cancel it returns null, even
		// though a folder was selected.
		assertEquals(new File(dir, "sub").getPath(), d.getDirectory());

		drive(step(JFileChooser.class, fc -> {
			fc.setSelectedFile(new File(dir, "sub"));
			click(fc, "Cancel");
		}));
		show(d::show);
		assertEquals(null, d.getDirectory());
	}

	@Test(timeout = 60000)
	public void reopensWithTheSavedBounds() throws Exception {
		IFileDialog d = FileDialogFactory.createFileDialog(frame, "Open", IFileDialog.LOAD);
		drive(step(JFileChooser.class, fc -> {
			// The window is moved and resized, then cancelled; cancelling gives result code 1. The
			// bounds are still saved under Common.UI, so the reloaded X is 30 and the height is
			// 500.
			SwingUtilities.getWindowAncestor(fc).setBounds(30, 40, 800, 500);
			click(fc, "Cancel");
		}));
		show(d::show);
		assertEquals(1, d.getResultCode());
		IniProperties ini = CommonUIProperties.getProperties2();
		ini.load();
		assertEquals(30, ini.getInt("Common.UI", "FileDialog.Location.X"));
		assertEquals(500, ini.getInt("Common.UI", "FileDialog.Size.Height"));

		List<Object> bounds = new ArrayList<>();
		drive(step(JFileChooser.class, fc -> {
			bounds.add(SwingUtilities.getWindowAncestor(fc).getSize());
			click(fc, "Cancel");
		}));
		show(FileDialogFactory.createFileDialog(frame, "Open", IFileDialog.LOAD)::show);
		// A new dialog opens at the saved size of 800 by 500.
		assertEquals(new Dimension(800, 500), bounds.get(0));
	}
}
