package com.tf.common.control.impl;

import java.awt.Component;
import java.awt.Frame;

/**
 * Fallback factory used when the configured factory cannot be created. The parent is used as owner
 * only if it is a Frame; otherwise a new Frame is created.
 */
public final class FileDialogFactory$BasicFileDialogFactory implements FileDialogFactory$TFFileDialogFactory {
	
	public IFileDialog createFileDialog2(final Component c, final String title,
			final int mode) {
		return new IFileDialog$BasicFileDialog(
				c instanceof Frame ? (Frame) c : new Frame(), title, mode);
	}

	public IDirectoryDialog createDirectoryDialog2(final Component c,
			final String title) {
		return new IFileDialog$BasicDirectoryDialog(
				c instanceof Frame ? (Frame) c : new Frame(), title);
	}

}
