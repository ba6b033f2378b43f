package com.tf.io.custom;

/**
 * The root of a registered custom file system.
 */
public interface CustomRootFileObject extends FileObject {

	public String getRootDisplayName();
}
