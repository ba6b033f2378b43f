package com.tf.io.custom;

import java.io.IOException;

/**
 * An IO error of a custom file system.
 */
public class CustomIOException extends IOException {

	public CustomIOException(String message) {
		super(message);
	}
}
