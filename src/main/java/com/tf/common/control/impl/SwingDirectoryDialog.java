/*
 * Lets the user pick a folder with the Swing chooser. Both constructors set the chooser's
 * FileChooser.useShellFolder client property to FALSE. The three-argument constructor also sets
 * the title and, when a FileSystemView is given, installs it through setup. getDirectory reads the
 * selected file itself, and only once the dialog was approved.
 */
package com.tf.common.control.impl;

import com.tf.io.custom.CustomFileSystem;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.filechooser.FileSystemView;

/**
 * Swing chooser that switches to DIRECTORIES_ONLY selection only when shown.
 */
public class SwingDirectoryDialog extends SwingFileDialog implements IDirectoryDialog {

    
    private static final long serialVersionUID = -555521979607624918L;
	private final Component parent;

    public SwingDirectoryDialog(final Component parent) {
    	super(parent);
		this.parent = parent;
		CustomFileSystem.isCustomProtocolsEnabled();
		if (false) {
			putClientProperty("FileChooser.useShellFolder", Boolean.TRUE);
		} else {
			putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
		}
    }

    public SwingDirectoryDialog(final Frame parent, final FileSystemView fileSystemView, final String title) {
        super(parent);
		CustomFileSystem.isCustomProtocolsEnabled();
		if (false) {
			putClientProperty("FileChooser.useShellFolder", Boolean.TRUE);
		} else {
			putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
		}
        this.parent = parent;

        super.setDialogTitle(title);        
        if (fileSystemView != null) {
            super.setup(fileSystemView);
        }
    }

    public void show() {
        // The mode is set just before each showing, so folder-only selection holds even if the
        // selection mode was changed after construction.
        super.setFileSelectionMode(DIRECTORIES_ONLY);
        super.show();
    }

    /**
     * The folder picked, not its parent as in the file dialog; null when none was picked.
     */
    public String getDirectory() {
        return getResultCode() == APPROVE_OPTION && getSelectedFile() != null ? getSelectedFile().getAbsolutePath() : null;
    }

    public void setDirectoryTitle(final String title) {
        super.setDialogTitle(title);
    }
}
