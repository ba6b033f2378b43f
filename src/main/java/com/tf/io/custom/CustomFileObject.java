package com.tf.io.custom;

import java.io.File;

/**
 * Base of the provider file objects that are not local files.
 */
public abstract class CustomFileObject extends File implements FileObject {

	/**
	 * The parent object, when one is known.
	 */
	protected FileObject parent;

	public CustomFileObject(String path) {
		super(path);
	}

	public FileObject getParentObject() {
		return parent;
	}

	public void setParentFileObject(FileObject parent) {
		this.parent = parent;
	}

	/**
	 * A directory that can't be read can't be opened in the file dialog.
	 */
	public boolean isTraversable() {
		return isDirectory() && canRead();
	}

	/**
	 * The name the file dialog gives a new folder here; null for the dialog's own.
	 */
	public String getNewFolderString() {
		return null;
	}
}
