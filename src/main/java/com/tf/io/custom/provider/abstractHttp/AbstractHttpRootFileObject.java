/*
 * Represents a server's root URL. It keeps the inherited lazy peer, but answers parent, directory,
 * hidden, absolute and existence checks with fixed values and no request. Its display name is
 * looked up in CustomFileSystemInfo by absolute path.
 */
package com.tf.io.custom.provider.abstractHttp;

import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomRootFileObject;

import java.io.File;
import java.io.IOException;

public class AbstractHttpRootFileObject extends AbstractHttpFileObject implements CustomRootFileObject {

	public AbstractHttpRootFileObject(String url) throws IOException{
		super(url);
	}
	
	public AbstractHttpRootFileObject(AbstractHttpFileObject parent, String url) throws IOException {
		super(parent, url);
	}
	
	@Override
	public String getParent() {
		return null;
	}
	
	@Override
	public boolean isDirectory() {
		return true;
	}
	
	@Override
	public File getParentFile() {
		return null;
	}
	
	@Override
	public boolean isHidden() {
		return false;
	}
	
	@Override
	public boolean isAbsolute() {
		return true;
	}
	
	/**
	 * Never runs init, so this stays true even when the inherited probe would choose
	 * InvalidFileObject.
	 */
	@Override
	public boolean exists() {
		return true;
	}

	public String getRootDisplayName() {
		return CustomFileSystemInfo.getRootDisplayName(getAbsolutePath());
	}
}
