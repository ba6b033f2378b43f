/*
 * A borderless JWindow whose input context comes from InputContextHelper when that finds one,
 * falling back to the window's own context otherwise.
 */
package com.tf.common.control;

import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

import javax.swing.JWindow;

import com.tf.common.awt.InputContextHelper;

public class ContextWindow extends JWindow {

	public ContextWindow() {
		super();

	}

	public ContextWindow(GraphicsConfiguration gc) {
		super(gc);

	}

	public ContextWindow(Frame owner) {
		super(owner);

	}

	public ContextWindow(Window owner) {
		super(owner);

	}

	public ContextWindow(Window owner, GraphicsConfiguration gc) {
		super(owner, gc);

	}

	public java.awt.im.InputContext getInputContext() {
		java.awt.im.InputContext context = InputContextHelper.findInputContext(this);

		if (context != null) {
			return context;
		}

		return super.getInputContext();
	}

}
