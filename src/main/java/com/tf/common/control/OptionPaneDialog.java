/*
 * Extends JOptionPane so that the static show methods build an OptionPaneDialog, place it in a
 * modal dialog through buildDialog, and read the pane's value back once show() returns.
 * buildDialog wraps long String messages, picks a Frame or Dialog owner, restores normal arrow-key
 * handling inside input components, and registers a DialogCloser that hides the dialog when the
 * pane's value or input value changes. Class initialization loads the dialog resource bundle for
 * the default locale and writes the localized button texts into the UIManager defaults, which the
 * custom option type also reads for its four buttons.
 */
package com.tf.common.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import com.tf.common.util.ResourceBundleBase;

/**
 * A JOptionPane whose dialogs use localized button texts, let the arrow keys move focus outside
 * text fields, lists and combo boxes, and wrap long String messages to the screen width. The
 * static show methods build an OptionPaneDialog rather than a JOptionPane so that these apply.
 */
public class OptionPaneDialog extends javax.swing.JOptionPane {
	/**
	 * JOptionPane's standard option types are -1 to 2, so 3 is a distinct fifth type that
	 * setOptionType accepts and showOptionDialog turns into four buttons.
	 */
	public static int customType = 3;
	public static int defaultType = 3;

	/**
	 * Loaded once at class initialization, so the texts stay in the locale that was the default at
	 * that moment.
	 */
	private static ResourceBundleBase resources = ResourceBundleBase.getBundle("com.tf.common.dlg.resources.DialogResource", Locale.getDefault(), OptionPaneDialog.class.getClassLoader());

	static {
		javax.swing.UIManager.put("OptionPane.okButtonText", resources.getString("TFOptionPane.okButtonText"));
		javax.swing.UIManager.put("OptionPane.cancelButtonText", resources
				.getString("TFOptionPane.cancelButtonText"));
		javax.swing.UIManager.put("OptionPane.yesButtonText", resources.getString("TFOptionPane.yesButtonText"));
		javax.swing.UIManager.put("OptionPane.noButtonText", resources.getString("TFOptionPane.noButtonText"));
		javax.swing.UIManager.put("OptionPane.yesToAllButtonText", resources
				.getString("TFOptionPane.yesToAllButtonText"));
	}

	public OptionPaneDialog(Object message, int messageType, int optionType, javax.swing.Icon icon,
			Object[] options, Object initialValue) {
		super(message, messageType, optionType, icon, options, initialValue);
		// Arrow keys are added to the pane's traversal keys, and child components inherit them
		// unless keepArrowKeys overrides them.
		configureFocusKeys();

	}

	private void configureFocusKeys() {
		addFocusTraversalKey(this, KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyEvent.VK_RIGHT);
		addFocusTraversalKey(this, KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyEvent.VK_DOWN);
		addFocusTraversalKey(this, KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyEvent.VK_LEFT);
		addFocusTraversalKey(this, KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyEvent.VK_UP);
	}

	private void addFocusTraversalKey(Component comp, int type, int key) {

		// The returned set cannot be modified, so it is copied and extended, keeping keys such as
		// Tab alongside the arrow.
		Set set = comp.getFocusTraversalKeys(type);
		Set keys = new HashSet(set);

		keys.add(KeyStroke.getKeyStroke(key, 0));
		comp.setFocusTraversalKeys(type, keys);

	}

	/**
	 * Text fields, lists and combo boxes get the default keys, so that their arrow keys move the
	 * caret or selection instead of the focus they would inherit from the pane.
	 */
	private static void keepArrowKeys(Container container) {
		Component[] children = container.getComponents();
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		for (int i = 0; i < children.length; i++) {
			// The instanceof tests come before the Container branch because these components are
			// containers too; matching them first also stops the walk from descending into them.
			if (children[i] instanceof JTextField || children[i] instanceof JList || children[i] instanceof JComboBox) {
				children[i].setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, manager.getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
				children[i].setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, manager.getDefaultFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
			} else if (children[i] instanceof Container) {
				keepArrowKeys((Container) children[i]);
			}
		}
	}

	public static String showInputDialog(Object message) {
		return showInputDialog(null, message);
	}

	public static String showInputDialog(Component parentComponent, Object message) {
		return showInputDialog(parentComponent, message, "Input", QUESTION_MESSAGE);
	}

	public static String showInputDialog(Component parentComponent, Object message, String title,
			int messageType) {

		return (String) showInputDialog(parentComponent, message, title, messageType, null, null,
				null);
	}

	public static Object showInputDialog(Component parentComponent, Object message, String title,
			int messageType, Icon icon, Object[] selectionValues, Object initialValue) {

		return showInputDialog(parentComponent, message, title, messageType, icon, selectionValues,
				initialValue, parentComponent);
	}

	public static Object showInputDialog(Component parentComponent, Object message, String title,
			int messageType, Icon icon, Object[] selectionValues, Object initialValue, Component locationRelativeTo) {

		// Options are null, so the pane shows its standard OK and Cancel buttons together with an
		// input field or selection list.
		OptionPaneDialog pane = new OptionPaneDialog(message, messageType, OK_CANCEL_OPTION, icon,
				null, null);

		pane.setWantsInput(true);
		pane.setSelectionValues(selectionValues);
		pane.setInitialSelectionValue(initialValue);
		// The dialog is built before selectInitialValue so the initial selection is made in the
		// pane's final dialog; show() then blocks until the dialog is hidden.
		JDialog dialog = pane.buildDialog(parentComponent, title, locationRelativeTo);

		pane.selectInitialValue();
		dialog.show();

		Object value = pane.getInputValue();

		// An uncommitted input value, such as after Cancel, is reported as null.
		if (value == javax.swing.JOptionPane.UNINITIALIZED_VALUE) {
			return null;
		}
		return value;
	}

	public static void showMessageDialog(Component parentComponent, Object message) {
		showMessageDialog(parentComponent, message, "Message", INFORMATION_MESSAGE);
	}

	public static void showMessageDialog(Component parentComponent, Object message, String title,
			int messageType) {
		showMessageDialog(parentComponent, message, title, messageType, null);
	}

	public static void showMessageDialog(Component parentComponent, Object message, String title,
			int messageType, Icon icon) {
		showOptionDialog(parentComponent, message, title, DEFAULT_OPTION, messageType, icon, null,
				null);
	}

	public static void showMessageDialog(Component parentComponent, Object message, String title,
			int messageType, Icon icon, Component locationRelativeTo) {
		showOptionDialog(parentComponent, message, title, DEFAULT_OPTION, messageType, icon, null,
				null, locationRelativeTo);
	}

	public static int showSelectDialog(Component parentComponent, Object message) {
		return showSelectDialog(parentComponent, message, "Select an Option", YES_NO_CANCEL_OPTION);
	}

	public static int showSelectDialog(Component parentComponent, Object message, String title,
			int optionType) {
		return showOptionDialog(parentComponent, message, title, optionType, QUESTION_MESSAGE);
	}

	public static int showOptionDialog(Component parentComponent, Object message, String title,
			int optionType, int messageType) {
		return showOptionDialog(parentComponent, message, title, optionType, messageType, null);
	}

	public static int showOptionDialog(Component parentComponent, Object message, String title,
			int optionType, int messageType, Icon icon) {
		return showOptionDialog(parentComponent, message, title, optionType, messageType, icon,
				parentComponent);
	}

	public static int showOptionDialog(Component parentComponent, Object message, String title,
			int optionType, int messageType, Icon icon, Component locationRelativeTo) {

		if (optionType != customType) {
			return showOptionDialog(parentComponent, message, title, optionType, messageType, icon,
					null, null, locationRelativeTo);
		} else {

			// The four options are ordered yes, no, cancel, yes-to-all, so the returned index for
			// yes-to-all is 3.
			Object[] options = { UIManager.get("OptionPane.yesButtonText"),
					UIManager.get("OptionPane.noButtonText"),
					UIManager.get("OptionPane.cancelButtonText"),
					UIManager.get("OptionPane.yesToAllButtonText") };

			return showOptionDialog(parentComponent, message, title, optionType, messageType, icon,
					options, options[0], locationRelativeTo);
		}
	}

	public static int showOptionDialog(Component parentComponent, Object message, String title,
			int optionType, int messageType, Icon icon, Object[] options, Object initialValue) {

		return showOptionDialog(parentComponent, message, title, optionType, messageType, icon,
				options, initialValue, parentComponent);
	}

	public static int showOptionDialog(Component parentComponent, Object message, String title,
			int optionType, int messageType, Icon icon, Object[] options, Object initialValue,
			Component locationRelativeTo) {

		OptionPaneDialog pane = new OptionPaneDialog(message, messageType, optionType, icon,
				options, initialValue);

		pane.setInitialValue(initialValue);

		JDialog dialog = pane.buildDialog(parentComponent, title, locationRelativeTo);

		pane.selectInitialValue();
		dialog.show();

		// Dialog now visible...
		Object value = pane.getValue();

		// A missing value counts as closing the dialog.
		if (value == null) {
			return CLOSED_OPTION;
		}

		if (options == null) {
			// With the standard buttons the pane's value is an Integer such as YES_OPTION and is
			// returned as it is.
			if (value instanceof Integer) {
				return ((Integer) value).intValue();
			}
			return CLOSED_OPTION;
		}
		int counter = 0, maxCounter = options.length;

		// The result is the position of the chosen option in the array; a value matching no option
		// gives CLOSED_OPTION.
		for (; counter < maxCounter; counter++) {
			if (options[counter].equals(value)) {
				return counter;
			}
		}
		return CLOSED_OPTION;
	}

	private String wrapMessage(String theText) {
		java.lang.StringBuffer buffer = new java.lang.StringBuffer(theText);

		// The limit is the screen width less 200 pixels; text that fits within it is returned
		// unchanged.
		int screenWidth = getToolkit().getScreenSize().width - 200;
		Font textFont = getFont();
		FontMetrics fontMetrics = getToolkit().getFontMetrics(textFont);
		if (fontMetrics.stringWidth(theText) > screenWidth) {
			int tally = 0, counter = 0;
			for (; counter < buffer.length(); counter++) {
				// Each character's width is added to the current line; a newline in the text
				// resets the count.
				tally = tally + fontMetrics.stringWidth(buffer.charAt(counter) + "");
				if (buffer.charAt(counter) == '\n') {
					tally = 0;
					continue;
				}
				if (tally > screenWidth) {
					// The newline goes in front of the character that overflowed, which moves to
					// the next index and is measured again as the first width on the new line, so
					// words can be split.
					buffer.insert(counter, "\n");
					tally = 0;
				}
			}
		}
		return buffer.toString();
	}

	public JDialog createDialog(Component parentComponent, String title) {
		// Routes JOptionPane's own dialog creation through buildDialog, positioning relative to
		// the parent.
		return buildDialog(parentComponent, title, parentComponent);
	}

	public JDialog buildDialog(Component parentComponent, String title, Component locationRelativeTo) {

		Window window = findWindow(parentComponent);

		if (getMessage() instanceof String) {
			// The wrapped text replaces the message itself before the dialog is packed, so its
			// size follows the wrapped lines.
			setMessage(wrapMessage((String) getMessage()));
		}

		JDialog dialog;

		// findWindow returns only a Frame or a Dialog, so whenever the owner is not a Frame it is
		// a Dialog.
		if (window instanceof Frame) {
			dialog = new FrameOwnedDialog(this, (Frame) window, title, true);
		} else {
			dialog = new DialogOwnedDialog(this, (Dialog) window, title, true);
		}

		dialog.setResizable(false);

		Container container = dialog.getContentPane();

		container.setLayout(new BorderLayout());
		container.add(this, BorderLayout.CENTER);
		// Runs after the pane is added and before pack, over the components the pane already
		// holds.
		keepArrowKeys(this);
		dialog.pack();
		dialog.setLocationRelativeTo(locationRelativeTo);

		dialog.addWindowListener(new OptionPaneWindowListener(this));

		addPropertyChangeListener(new DialogCloser(this, dialog));

		return dialog;
	}

	static Window findWindow(Component component) {
		// A missing parent chain ends at JOptionPane's root frame; otherwise the walk climbs
		// parents until it reaches a Frame or Dialog.
		if (component == null) {
			return getRootFrame();
		} else if (component instanceof Frame || component instanceof Dialog) {
			return (Window) component;
		}
		return findWindow(component.getParent());
	}

	public void setOptionType(int newType) {
		// Besides the four standard JOptionPane types, customType is accepted; any other value
		// throws and leaves the option type unchanged.
		if (newType == DEFAULT_OPTION || newType == YES_NO_OPTION || newType == YES_NO_CANCEL_OPTION || newType == OK_CANCEL_OPTION || newType == customType) {
			int oldType = optionType;
			optionType = newType;
			firePropertyChange(OPTION_TYPE_PROPERTY, oldType, optionType);
		}
		else {
			throw new RuntimeException("JOptionPane: option type must be one of JOptionPane.DEFAULT_OPTION, JOptionPane.YES_NO_OPTION, JOptionPane.YES_NO_CANCEL_OPTION or JOptionPane.OK_CANCEL_OPTION");
		}
	}

}
