package com.tf.common.control.impl;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * AWT FileDialog used as a directory chooser. setDirectoryTitle maps onto setTitle.
 */
public class IFileDialog$BasicDirectoryDialog extends FileDialog implements IDirectoryDialog {

    private static final long serialVersionUID = 5035145889651310422L;

    /**
     * This constructor is used to create a IDirectoryDialog.
     * 
     * @param frame
     */
	public IFileDialog$BasicDirectoryDialog(final Frame frame) {
        super(frame);
    }

    /**
     * This constructor is used to create a IDirectoryDialog.
     * 
     * @param frame
     * @param title
     */
    public IFileDialog$BasicDirectoryDialog(final Frame frame, final String title) {
        super(frame, title);
    }

    public void setDirectoryTitle(final String title) {
        super.setTitle(title);
    }
}
