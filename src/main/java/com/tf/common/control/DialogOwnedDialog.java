package com.tf.common.control;

import java.awt.Dialog;

import javax.swing.JDialog;

/**
 * The dialog of an OptionPaneDialog whose owner is a dialog.
 */
class DialogOwnedDialog extends JDialog
{
	DialogOwnedDialog (OptionPaneDialog pane, Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
		setComponentOrientation(pane.getComponentOrientation());
	}
}
