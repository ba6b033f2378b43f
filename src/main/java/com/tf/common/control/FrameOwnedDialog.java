package com.tf.common.control;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The dialog of an OptionPaneDialog whose owner is a frame.
 */
class FrameOwnedDialog extends JDialog
{
	FrameOwnedDialog (OptionPaneDialog pane, Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		setComponentOrientation(pane.getComponentOrientation());
	}
}
