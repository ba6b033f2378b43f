package com.tf.io;

import java.io.File;
import java.io.IOException;

/**
 * A listener notified when a {@link TempFileOutputStream} is closed.
 */
public interface TempFileListener {

	/**
	 * Called with the written temp file when the stream is closed.
	 * 
	 * @throws IOException
	 */
	public void onTempFileClosed(File file) throws IOException;
}
