/*
 * Wraps a FileObject and forwards most file operations to it. The path constructor picks how to
 * resolve by the form of the path: ".:" prefix, drive letter, "file:" URL, other strings with a
 * colon as URIs, and plain paths through java.io.File. The parent/child constructor follows the
 * same prefix and drive-letter rules and otherwise resolves the child against the parent's
 * FileObject. A path that fails the ACL check or cannot be resolved gets a shared invalid
 * FileObject instead of an exception. Stream access is package-private and checks existence and
 * permissions first.
 */
package com.tf.io;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.ResourceBundleBase;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.FileObjectLister;
import com.tf.io.custom.provider.InvalidFileObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.MissingResourceException;

/**
 * An abstract representation of a file, backed by a {@link FileObject}.
 */
public class XFile {

	/**
	 * Set from the system property tfo.common.xfile.verbose. It only decides whether resolve
	 * failures print stack traces.
	 */
	private static boolean verbose = Boolean.getBoolean("tfo.common.xfile.verbose");

	static Hashtable cache = new Hashtable();

	private FileObject fileObject;
	private ResourceBundleBase resource = null;
	/**
	 * Shared placeholder used for paths that fail the ACL check or cannot be resolved.
	 */
	private final static FileObject invalidFile = InvalidFileObject.getInstance();

	/**
	 * Loads the localized messages. If the bundle is missing, resource stays null and the stream
	 * methods fall back to fixed English messages.
	 */
	private void initialize() {
		try {
			resource = ResourceBundleBase.getBundle(
							"com.tf.io.resources.XFileResource",
							LocaleManager.getLocale(), 
							XFile.class.getClassLoader());
		} catch (MissingResourceException mre) {
			mre.printStackTrace();
		}
	}

	public XFile(String pathname) {
		initialize();
		if (pathname == null) {
			throw new NullPointerException();
		}

		try {
			if (!CustomFileSystem.isAclAllowed(pathname)) {
				fileObject = invalidFile;
			}
			else if (pathname.startsWith(".:")) {
							pathname = pathname.substring(2);
							fileObject = CustomFileSystem.resolveFile(new File(pathname));
						} else if (pathname.length() > 2 && pathname.charAt(1) == ':') {
							fileObject = CustomFileSystem.resolveFile(new File(pathname));
						} else if (pathname.indexOf(':') != -1) {
							if (pathname.toLowerCase().startsWith("file://")) {
								if (PlatformUtil.isBooyoLinux())
									pathname = URLDecoder.decode(pathname);
				
								fileObject = CustomFileSystem.resolveFile(new File(pathname.substring("file://".length())));
							} else if (pathname.toLowerCase().startsWith("file:")) {
								if (PlatformUtil.isBooyoLinux())
									pathname = URLDecoder.decode(pathname);
				
								fileObject = CustomFileSystem.resolveFile(new File(pathname.substring("file:".length())));
							} else {
								// Strings with any other colon are passed to the custom file
								// system as URIs.
								fileObject = CustomFileSystem.resolveFile(pathname);
							}
						} else {
							fileObject = CustomFileSystem.resolveFile(new File(pathname));
						}
		} catch (Exception e) {
			// Any exception from the branches above triggers a retry as a plain local File. The
			// object becomes invalid only if that retry throws an IOException.
			try {
				fileObject = CustomFileSystem.resolveFile(new File(pathname));
			} catch (IOException ex) {
				if(verbose) {
					ex.printStackTrace();
				}
				fileObject = invalidFile;
			}
		}
	}

	/**
	 * Resolves child against parent; without a parent, a child containing ':' is tried as a URL first.
	 * @param parent
	 * @param child
	 */
	public XFile(XFile parent, String child){
		initialize();
		if(child==null) throw new NullPointerException();
		
		try {
			if( !CustomFileSystem.isAclAllowed(child)) {
				fileObject = invalidFile;
			} else if(child.startsWith(".:")){
						child = child.substring(2);
						// A ".:" or drive-letter child is resolved on its own, and parent is
						// ignored.
						fileObject = CustomFileSystem.resolveFile(new File(child));
					} else if(child.length() > 2 && child.charAt(1) == ':'){
						fileObject = CustomFileSystem.resolveFile(new File(child));
					} else if(parent==null){
					// child에 :가 있다면 URL로 해석 시도해보자.
					if(child.indexOf(':')!=-1){
						// Without a parent, a child that fails to resolve as a URL is retried as a
						// local File.
						try {
							fileObject = CustomFileSystem.resolveFile(child);
						} catch (Exception ex){
							fileObject = CustomFileSystem.resolveFile(new File(child));
						}
					} else {
						fileObject = CustomFileSystem.resolveFile(new File(child));
					}
				} else {
					try {
						// With a parent, the child is resolved against the parent's FileObject.
						// Any failure yields the invalid object instead of an exception.
						fileObject = CustomFileSystem.resolveFile(parent.fileObject, child);
					} catch (Exception ex){
						System.out.println("Error: "+parent+" "+child);
						fileObject = invalidFile;
					}
				}
		} catch (IOException ex){
			// An IOException from the other branches, including the local retries, also yields the
			// invalid object.
			if(verbose) {
				ex.printStackTrace();
			}
			fileObject = invalidFile;
		}
	}

	/**
	 * Protected, which also gives package access, so XFUtil can test the object for LockSupport
	 * and lock it.
	 */
	protected FileObject getFileObject() {
		return fileObject;
	}

	public boolean isReadable() {
		return fileObject.canRead();
	}

	public boolean isWritable() {
		return fileObject.canWrite();
	}

	public boolean deleteFile() {
		return fileObject.delete();
	}

	public boolean exists() {
		return fileObject.exists();
	}

	public java.lang.String getPath() {
		return fileObject.getPath();
	}

	public java.lang.String getAbsolutePath() {
		return fileObject.getAbsolutePath();
	}

	public java.lang.String getCanonicalPath() throws java.io.IOException {
		return fileObject.getCanonicalPath();
	}

	public boolean createNewFile() throws IOException {
		return fileObject.createNewFile();
	}

	public boolean isHidden() {
		return fileObject.isHidden();
	}

	public java.lang.String getName() {
		return fileObject.getName();
	}

	public java.lang.String getParent() {
		return fileObject.getParent();
	}

	public boolean isAbsolute() {
		return fileObject.isAbsolute();
	}

	public boolean isDirectory() {
		return fileObject.isDirectory();
	}

	public boolean isFile() {
		return fileObject.isFile();
	}

	public long lastModified() {
		return fileObject.lastModified();
	}

	public long length() {
		// A missing file reports 0 without asking the FileObject for a length.
		return fileObject.exists() ? fileObject.length() : 0;
	}

	public boolean makeDirectory() {
		return fileObject.mkdir();
	}

	public boolean makeDirectories() {
		return fileObject.mkdirs();
	}

	public URL toURL() throws MalformedURLException {
		return fileObject.toURL();
	}

	public java.lang.String[] list() {
		return fileObject.list();
	}

	
	/**
	 * Opens an input stream on this file.
	 * @throws java.io.IOException if the file does not exist or is not readable
	 */
	synchronized InputStream getInputStream() throws java.io.IOException {
		// Existence is checked before readability, so a missing file reports not-found rather than
		// a permission error.
		if (!exists()) {
			throw new FileNotFoundException(resource == null ? "no such file or directory " + getAbsolutePath()
					: resource.getString("IDS_NO_SUCH_FILE") + " " + getAbsolutePath());
		}
		if (!isReadable()) {
			throw new IOException(resource == null ? "no read permission" : resource.getString("IDS_NO_READ_PERMISSION"));
		}
		return fileObject.getInputStream();
	}

	/**
	 * Opens an output stream on this file.
	 * @throws java.io.IOException if the existing path is not a writable file
	 */
	OutputStream getOutputStream() throws java.io.IOException {
		// A path that does not exist yet passes straight through. Only an existing path must be a
		// writable regular file.
		if (exists()) {
			if (!isFile()) {
				throw new IOException(resource == null ? "not a file" : resource.getString("IDS_NOT_A_FILE"));
			}
			if (!isWritable()) {
				throw new IOException(resource == null ? "no write permission" : resource.getString("IDS_NO_WRITE_PERMISSION"));
			}
		}
		return fileObject.getOutputStream();
	}

	/**
	 * 
	 * @param dest
	 * @return true if the move succeeded
	 */
	public boolean renameTo(XFile dest) {
		if (dest == null) {
			throw new NullPointerException();
		}
		// On success this XFile adopts dest's FileObject, so both XFile instances then share the
		// same object.
		boolean moved = fileObject.moveTo(dest.fileObject);
		if (moved)
			fileObject = dest.fileObject;
		return moved;
	}

	public XFile[] listFiles() {
			// Each child is wrapped by the private constructor, which does no path resolution and
			// no ACL check.
			FileObject fos[] = FileObjectLister.listChildren(fileObject);
			XFile files[] = new XFile[fos.length];
			
			for(int i=0;i<fos.length;i++) {
				files[i] = new XFile(fos[i]);
			}
			return files;
	}
	
	/**
	 * @param file
	 * @return true if both denote the same absolute path
	 */
	public boolean isSameFile( XFile file ) {
		if ( file == null )
			return false;
		if ( !(file instanceof XFile) )
			return false;
		
		if ( file == this )
			return true;
		
		// Absolute paths are compared as exact strings, so differing spellings or letter case do
		// not match.
		return getAbsolutePath().equals(file.getAbsolutePath());
	}
	
	public XFile getParentFile(){
		// Null at a root, as File.getParentFile.
		FileObject parentObject = fileObject.getParentObject();
		return parentObject == null ? null : new XFile(parentObject);
	}
	
	public int hashCode() {
		// Derived from the absolute path, the same value isSameFile compares, XORed with a fixed
		// constant.
		return fileObject.getAbsolutePath().hashCode() ^ 0x12d591;
	}
	
	public String toString() {
		return fileObject.toString();
	}
   
	/**
	 * Wraps a FileObject that is already resolved, as listFiles and getParentFile need.
	 */
	private XFile(FileObject fileObj){
		initialize();
		fileObject = fileObj;
	}
}
