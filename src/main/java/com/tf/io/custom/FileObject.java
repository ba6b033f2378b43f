package com.tf.io.custom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A file of any provider. The file members have the signatures of java.io.File, so a File
 * subclass implements them as they are.
 */
public interface FileObject {

	public boolean canRead();

	public boolean canWrite();

	public boolean delete();

	public boolean exists();

	public String getPath();

	public String getAbsolutePath();

	public String getCanonicalPath() throws IOException;

	public boolean createNewFile() throws IOException;

	public boolean isHidden();

	public String getName();

	public String getParent();

	public boolean isAbsolute();

	public boolean isDirectory();

	public boolean isFile();

	public long lastModified();

	public long length();

	public boolean mkdir();

	public boolean mkdirs();

	public URL toURL() throws MalformedURLException;

	public String[] list();

	public InputStream getInputStream() throws IOException;

	public OutputStream getOutputStream() throws IOException;

	/**
	 * @return true if this file now stands at the target's place
	 */
	public boolean moveTo(FileObject target);

	/**
	 * @return the parent file object, or null at a root
	 */
	public FileObject getParentObject();

	public String getPathSeparator();

	public void close() throws IOException;
}
