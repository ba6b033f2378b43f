/*
 * A themed popup window whose contents sit in a bevel-bordered content panel, placed at offsets
 * from an invoker component. Components added through add go to that panel, and ones implementing
 * ActionEventFilter are also wired to a shared ActionHideListener until removed. Showing the
 * window installs its PopupHandler with the current invoker and hiding uninstalls it, so the
 * invoker should be set before setVisible(true).
 */
package com.tf.common.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JWindow;

import com.tf.common.awt.InputContextHelper;

public class PopupWindow extends JWindow {
	public Component getInvoker() {
		return invoker;
	}

	Component invoker = null;

	private PopupHandler popupHelper = null;

	private ActionHideListener actionHandler = new ActionHideListener(this);

	private static final Object heavyPopupKey = new StringBuffer("PopupFactory.heavyPopupCache");

	private static final Object lightPopupKey = new StringBuffer("PopupFactory.lightPopupCache");

	private static final Object mediumPopupKey = new StringBuffer("PopupFactory.mediumPopupCache");

	/**
	 * Field initializers run before each constructor body, so this panel exists when initPopup
	 * installs it.
	 */
	TFPanel contentPanel = new PopupContentPanel(this);

	public PopupWindow() {
		super();
		initPopup();
	}

	public PopupWindow(java.awt.Frame invoker) {
		super(invoker);

		setInvoker(invoker);
		initPopup();
	}

	public PopupWindow(java.awt.Window invoker) {
		super(invoker);

		setInvoker(invoker);
		initPopup();
	}

	/**
	 * A plain Container cannot own a window, so it is only recorded as the invoker.
	 */
	public PopupWindow(Container invoker) {
		super();

		setInvoker(invoker);
		initPopup();
	}

	public java.awt.Component add(java.awt.Component component) {
		if (component instanceof ActionEventFilter) {
			getContentPane().add(component);
			((ActionEventFilter) component).addActionListener(actionHandler);
			return component;
		} else {
			getContentPane().add(component);
			return component;
		}
	}

	public void remove(java.awt.Component component) {
		getContentPane().remove(component);
		if (component instanceof ActionEventFilter) {
			((ActionEventFilter) component).removeActionListener(actionHandler);
		}
	}

	private static Frame findFrame(java.awt.Component component) {
		Component parent = component;
		// The walk starts at the component itself and returns null when no Frame ancestor exists.
		while ((!(parent instanceof Frame)) && (parent != null)) {
			parent = parent.getParent();
		}
		return (Frame) parent;
	}

	private static Window findWindow(java.awt.Component component) {
		java.awt.Component parent = component;
		while ((!(parent instanceof java.awt.Window)) && (parent != null)) {
			parent = parent.getParent();
		}
		return (Window) parent;
	}

	/*
	 * Install Theme
	 */
	protected void initPopup() {
		setContentPane(contentPanel);
		contentPanel.setBorder(javax.swing.BorderFactory.createRaisedBevelBorder());
		contentPanel.applyTheme(1);

		// The handler is created only once, so repeated initPopup calls keep the same one.
		if (popupHelper == null) {
			popupHelper = new PopupHandler(this, this);
		}
	}

	public void setInvoker(Component newInvoker) {
		invoker = newInvoker;
		invalidate();
	}

	/**
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// The helper is installed after the window becomes visible, using the invoker current
			// at that time.
			PopupHandler.install(popupHelper, invoker);
		} else {
			PopupHandler.uninstall(popupHelper);
		}
	}

	public void showPopup(Component newInvoker, int x, int y) {
		setInvoker(newInvoker);

		if (invoker != null) {
			// getLocationOnScreen needs the invoker to be showing; an invoker at (100, 200) with x
			// = 0 and y = 20 places the popup at (100, 220).
			Point pt = invoker.getLocationOnScreen();
			setLocation(pt.x + x, pt.y + y);
		} else {
			// Without an invoker, x and y are used as absolute screen coordinates.
			setLocation(x, y);
		}
		setVisible(true);
	}

	public java.awt.im.InputContext getInputContext() {
		// Prefers a context found by InputContextHelper and falls back to the window's own.
		java.awt.im.InputContext context = InputContextHelper.findInputContext(this);

		if (context != null) {
			return context;
		}

		return super.getInputContext();
	}

	/*
	 * Package-level access to the ancestor lookups.
	 */
	static java.awt.Frame frameOf(java.awt.Component c) { return findFrame(c);}

	/**
	 * Returns the nearest Window, starting from the component itself, or null if there is none.
	 */
	static java.awt.Window windowOf(java.awt.Component c) { return findWindow(c);}
}
