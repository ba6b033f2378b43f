package com.tf.io.custom.provider;

import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands for a path that can't be resolved or is refused: it does not exist, can't be read or
 * written and has no children.
 */
public class InvalidFileObject extends CustomFileObject {

	private static final InvalidFileObject instance = new InvalidFileObject();

	public static InvalidFileObject getInstance() {
		return instance;
	}

	private InvalidFileObject() {
		super("");
	}

	public boolean exists() {
		return false;
	}

	public boolean canRead() {
		return false;
	}

	public boolean canWrite() {
		return false;
	}

	public String getAbsolutePath() {
		return getPath();
	}

	public String[] list() {
		return new String[0];
	}

	public InputStream getInputStream() throws IOException {
		throw new IOException("invalid file");
	}

	public OutputStream getOutputStream() throws IOException {
		throw new IOException("invalid file");
	}

	public boolean moveTo(FileObject target) {
		return false;
	}

	public String getPathSeparator() {
		return File.separator;
	}

	public void close() throws IOException {
	}
}
