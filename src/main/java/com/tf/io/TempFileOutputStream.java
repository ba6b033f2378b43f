/*
 * Collects the bytes written to it in a temp file, which is created on the first non-empty write,
 * and passes that file to the listener on close. Each write goes to a tracked position, and close
 * resets all state, so a later write starts a new temp file.
 */
package com.tf.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Write to a temp file.
 */

public class TempFileOutputStream extends OutputStream {
	private RandomAccessFile raf;
	private File tempFile;
	private long position;
	private final TempFileListener listener;

	public TempFileOutputStream(TempFileListener listener) {
		this.listener = listener;
		position = 0;
	}

	public void write(byte[] b, int off, int len) throws IOException {

		if (b == null) {
			throw new NullPointerException();
		}
		if (len == 0) {
			return;
		}
		if ((off < 0) || (len < 0) || (off >= b.length) || (off + len > b.length)) {
			throw new IllegalArgumentException("Invalid argument");
		}

		// The file is created lazily. Closing a stream that never received bytes therefore never
		// calls the listener.
		if (raf == null) {
			tempFile = File.createTempFile("office.io", null);
			tempFile.deleteOnExit();
			raf = new RandomAccessFile(tempFile, "rw");
		}

		// Writes always append at the tracked position. For example, writing 10 and then 5 bytes
		// leaves position at 15.
		raf.seek(position);
		raf.write(b, off, len);
		position += len;
	}

	public void flush() throws IOException {
	}

	public void close() throws IOException {
		if (raf != null) {
			raf.close();
			raf = null;
			listener.onTempFileClosed(tempFile);
		}
		position = 0;
		raf = null;
		tempFile = null;
	}

	protected void finalize() throws IOException {
		close();
	}

	/**
	 * Write a single byte.
	 * 
	 */
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	/**
	 * Write the whole array.
	 * 
	 */
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}
}
