package com.tf.common.control;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Closes a PopupWindow while it shows: on a mouse press outside the popup and its invoker, on
 * ESC, and when the invoker's window moves, is resized, iconified or deactivated. Presses in
 * menus and windows opened from the popup (a chooser's palette) count as inside.
 */
class PopupHandler extends WindowAdapter implements AWTEventListener, ComponentListener {

	/** the popup to close */
	private final PopupWindow popup;
	/** presses within this window count as inside */
	private final Window window;

	private Component invoker;
	private Window invokerWindow;

	PopupHandler(PopupWindow popup, PopupWindow window) {
		this.popup = popup;
		this.window = window;
	}

	static void install(PopupHandler handler, Component invoker) {
		uninstall(handler);
		handler.invoker = invoker;
		handler.invokerWindow = (invoker instanceof Window) ? (Window) invoker : SwingUtilities.getWindowAncestor(invoker);
		if (handler.invokerWindow == null) {
			handler.invokerWindow = handler.popup.getOwner();
		}
		if (handler.invokerWindow != null) {
			handler.invokerWindow.addWindowListener(handler);
			handler.invokerWindow.addComponentListener(handler);
		}
		Toolkit.getDefaultToolkit().addAWTEventListener(handler, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	static void uninstall(PopupHandler handler) {
		Toolkit.getDefaultToolkit().removeAWTEventListener(handler);
		if (handler.invokerWindow != null) {
			handler.invokerWindow.removeWindowListener(handler);
			handler.invokerWindow.removeComponentListener(handler);
			handler.invokerWindow = null;
		}
	}

	private void hidePopup() {
		if (popup.isVisible()) {
			popup.setVisible(false);
			if (invoker instanceof AbstractButton) {
				((AbstractButton) invoker).setSelected(false);
			}
		}
	}

	/**
	 * Follows parents, the owners of windows and the invokers of popup menus up to the popup or a
	 * non-window invoker.
	 */
	private boolean isInside(Component c) {
		while (c != null) {
			if (c == window || c == popup || (c == invoker && !(c instanceof Window))) {
				return true;
			}
			if (c instanceof JPopupMenu) {
				c = ((JPopupMenu) c).getInvoker();
			} else if (c instanceof Window) {
				c = ((Window) c).getOwner();
			} else {
				c = c.getParent();
			}
		}
		return false;
	}

	public void eventDispatched(AWTEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			if (!isInside((Component) e.getSource())) {
				hidePopup();
			}
		} else if (e.getID() == KeyEvent.KEY_PRESSED && ((KeyEvent) e).getKeyCode() == KeyEvent.VK_ESCAPE) {
			// an open menu or palette takes the ESC first
			if (MenuSelectionManager.defaultManager().getSelectedPath().length == 0) {
				hidePopup();
			}
		}
	}

	public void windowDeactivated(WindowEvent e) {
		hidePopup();
	}

	public void windowIconified(WindowEvent e) {
		hidePopup();
	}

	public void componentMoved(ComponentEvent e) {
		hidePopup();
	}

	public void componentResized(ComponentEvent e) {
		hidePopup();
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
		hidePopup();
	}
}
