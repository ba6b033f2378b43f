package com.tf.io.custom;

/**
 * A file object that hands its work on to another one, its peer.
 */
public interface CustomWrappingFileObject {

	public FileObject getPeer();
}
