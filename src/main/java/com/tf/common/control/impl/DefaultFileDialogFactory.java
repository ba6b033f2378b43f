/*
 * Picks the file or directory dialog for the running platform, preferring native dialogs and
 * falling back to Swing ones. For files, createFileDialog2 resolves an owner frame and asks
 * isModeSupported whether a native dialog may be tried. It builds that dialog inside a try block,
 * and if none results it returns a SwingFileDialog sized and placed by
 * FileDialogFactory.getDialogBounds. For directories, createDirectoryDialog2 tries an SWT dialog
 * only on Windows, and uses SwingDirectoryDialog elsewhere or when SWT fails.
 */
package com.tf.common.control.impl;

import com.tf.common.debug.DebugLog;
import com.tf.common.swing.SwingUtil;
import com.tf.common.util.PlatformUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

/**
 * This class creates file and directory dialogs.
 */
public class DefaultFileDialogFactory implements FileDialogFactory.TFFileDialogFactory {
	
	/**
	 * Windows supports every mode, Mac only LOAD, any other platform none. An unsupported
	 * mode makes createFileDialog2 skip the native dialogs and use the Swing dialog.
	 */
	public static final boolean isModeSupported(final int mode) {
        switch (PlatformUtil.getPlatform()) {
	        case PlatformUtil.PLATFORM_WINDOWS:
	        	return true;
	        case PlatformUtil.PLATFORM_MAC:
	            return IFileDialog.LOAD == mode;
	        case PlatformUtil.PLATFORM_LINUX:
	        default:
	            return false;
        }
    }
	
    /**
     * @see com.tf.common.control.impl.FileDialogFactory.TFFileDialogFactory#createFileDialog2(java.awt.Component, java.lang.String, int)
     */
	public IFileDialog createFileDialog2(final Component c, String title, int mode) {
		Frame frame = null;
		// A null title becomes the empty string, so the setTitle call and the Swing constructor
		// below get a non-null value.
		title = (title == null) ? "" : title;

		// With no parent component, JOptionPane's shared root frame owns the dialog.
		if (c == null) {
			frame = JOptionPane.getRootFrame();
		} else {
			frame = SwingUtil.getFrame(c);
		}

        if (DebugLog.enabled) {
		    DebugLog.log("FileDialogFactory.createFileDialog(" + frame.getClass().getName() + "," + title + ")");
        }

        IFileDialog fileDialog = null;
        if (isModeSupported(mode)) {
	        try {
	            // Win32FileDialog is used only on Windows when the default AWT toolkit's class
	            // name does not end in "TFWToolkit". Mac LOAD requests, and Windows runs under
	            // that toolkit, get an AWT FileDialog instead.
	            if (PlatformUtil.isWindows() && !Toolkit.getDefaultToolkit().getClass().getName().endsWith("TFWToolkit")) {
	                // loads the SWT natives here, so that a failure falls back to the Swing dialog
	                SwtUtils.findAwtToolkitWindow();
	                fileDialog = new Win32FileDialog(frame);
	                fileDialog.setTitle(title);
	                fileDialog.setMode(mode);
	            } else {
	                fileDialog = new IFileDialog.BasicFileDialog(frame, title, mode);
	            }
	        } catch (Throwable t) {
	            if (DebugLog.enabled) {
	                DebugLog.log("[DEBUG] FileDialogFactory.createFileDialog() NativeFileDialog failed return SwingFileDialog...");
	                t.printStackTrace();
	            }
	        }
        }

        if (DebugLog.enabled) {
		    DebugLog.log("FileDialogFactory.createFileDialog() " + fileDialog);
        }

        if (fileDialog != null) {
            return fileDialog;
        }

        // Reached when the mode is unsupported or native construction failed, for example a SAVE
        // dialog on Mac or any dialog on Linux. The resolved frame, not the original component,
        // becomes the Swing dialog's parent and the source of its bounds.
        return createPositionedSwingDialog(frame, null, title, mode);
	}

	/**
	 * Applies the stored bounds from getDialogBounds, which reloads the saved preferences and
	 * keeps the rectangle on screen.
	 */
	private static IFileDialog createPositionedSwingDialog(final Component c, final FileSystemView view, final String title, final int mode) {
	    final SwingFileDialog dialog = newSwingFileDialog(c, view, title, mode);
	    final Rectangle rectangle = FileDialogFactory.getDialogBounds(c);
	    if (rectangle == null) {
	    	dialog.setSize(FileDialogFactory.DEFAULT_WIDTH, FileDialogFactory.DEFAULT_HEIGHT);
	    	dialog.setLocation(0, 0);
	    } else {
	        dialog.setBounds(rectangle);
	    }
	    return dialog;
	}
	
	private static SwingFileDialog newSwingFileDialog(final Component c, final FileSystemView view, final String title, final int swtFileDialogMode) {
        return new SwingFileDialog(c, view, title, swtFileDialogMode);
	}
	
	/**
     * @see com.tf.common.control.impl.FileDialogFactory.TFFileDialogFactory#createDirectoryDialog2(java.awt.Component, java.lang.String)
     */
	public IDirectoryDialog createDirectoryDialog2(final Component c, final String title) { 
		IDirectoryDialog directoryDialog = null; 
		// On Windows, findAwtToolkitWindow runs first so that missing SWT natives throw here and
		// the Swing dialog replaces the SWT one.
		if (PlatformUtil.isWindows()) {
		    try {
		        SwtUtils.findAwtToolkitWindow();
		        directoryDialog = new com.tf.common.control.impl.SwtDirectoryDialog(c);
		        directoryDialog.setDirectoryTitle(title);
		    } catch (Throwable t) {
		        if (DebugLog.enabled) {
		            DebugLog.log("[DEBUG] FileDialogFactory.createDirectoryDialog() NativeFileDialog failed return SwingFileDialog...");
		        }
				directoryDialog = new SwingDirectoryDialog(c);
		    }

		} else if (PlatformUtil.isMac()) {
				directoryDialog = new SwingDirectoryDialog(c);

		} else {
		    directoryDialog = new SwingDirectoryDialog(c);
		}
        // The title is applied after whichever branch ran, so the Swing fallbacks get it too. A
        // null title skips this call.
        if (title != null) { 
        	directoryDialog.setDirectoryTitle(title); 
        }
		return directoryDialog;
	}
}
