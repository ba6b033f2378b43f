/*
 * Wraps a local java.io.File as a FileObject with locking support. The File superclass is given
 * the absolute path, but nearly every query and operation is forwarded to the wrapped file field,
 * and moveTo replaces that field after a successful rename without touching the superclass path.
 * Returned path strings go through composit, which converts them with I18n.toLocal on Mac. The
 * lock taken by lock stays in fileLock until unlock releases it and closes its channel, and
 * release then clears the field.
 */
package com.tf.io.custom.provider.local;

import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.I18n;
import com.tf.common.util.PlatformUtil;
import com.tf.io.LockSupport;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import sun.awt.shell.ShellFolder;

public class LocalFileObject extends File implements FileObject, LockSupport
{
	private static final long serialVersionUID = 6396299671052789020L;

	/**
	 * Target of all forwarded calls; moveTo can replace it, so it may point somewhere other than
	 * the superclass path.
	 */
	private File file;
	/**
	 * Shared lock held since lock(), or null when none has been taken or release has cleared it.
	 */
	private FileLock fileLock = null;

    public LocalFileObject(File file)
	{
		super(file.getAbsolutePath());
		this.file = file;
	}

	public LocalFileObject(String filename)
	{
		this(new File(filename));
	}

	/**
	 * Joins with a backslash unless the parent path already ends in one, e.g. parent "C:\docs" and
	 * "a.txt" give "C:\docs\a.txt"; a null parent leaves the name unchanged.
	 */
	private static String getAbsPath(FileObject parentFile, String fileName)
	{
		if(parentFile == null)
			return fileName;
		else if(parentFile.getAbsolutePath().endsWith("\\"))
			return parentFile.getAbsolutePath() + fileName;
		else
			return parentFile.getAbsolutePath() + "\\" + fileName;
	}

	public LocalFileObject(FileObject parent, String filename)
	{
		super(getAbsPath(parent, filename));

		// The child is resolved against the parent's wrapped file, so only null or LocalFileObject
		// parents are accepted.
		if(parent == null)
			file = new File(filename);
		else if(parent instanceof LocalFileObject)
		{
			file = new File(((LocalFileObject)parent).file, filename);
		}
		else
		{
			throw new IllegalArgumentException("invalid parent");
		}
	}
    /**
     * Opening in append mode keeps existing content intact; a null tryLock means another program
     * holds a lock, so the file counts as not writable, and closing the stream drops the trial
     * lock.
     */
    public boolean canWrite() {
    	if (file.canWrite()) {
    		// append 모드로 열고 lock을 시도하여, 성공하면 writable로 판정.
    		FileOutputStream out = null;
    		boolean writable = false;
    		try {
    			out = new FileOutputStream(file, true);
    			writable = out.getChannel().tryLock() != null;
    		} catch (IOException e) {
    			// 맥에서는 열기/lock 시도 중 예외가 나도 writable로 처리.
    			if (PlatformUtil.isMac()) {
    				writable = true;
    			} else {
        			writable = false;
    			}
    		} finally {
    			if (out != null) {
    				try { out.close(); } catch (Exception ignored) {}
    			}
    		}
    		return writable;
    	} else {
    		return false;
    	}
    }
	
	public String getPath()
	{
		return composit(file.getPath());
	}

	public String getAbsolutePath()
	{
		return composit(file.getAbsolutePath());
	}

	public String getCanonicalPath() throws IOException
	{
		return composit(file.getCanonicalPath());
	}

	public String getParent()
	{
		return composit(file.getParent());
	}
	
	public String[] list()
	{
		String[] list = file.list();
		if(list == null) return null;
		// Names are converted in place in the array returned by the wrapped file.
		for(int i=0; i<list.length; i++) list[i] = composit(list[i]);
		return list;
	}

	private boolean isShellFolder()
	{
		return file instanceof ShellFolder;
	}

	public String getShellFolderName()
	{
		if(file instanceof ShellFolder)
			return ((ShellFolder)file).getDisplayName();
		else
			return getName();
	}
	
	public boolean equals(Object obj)
	{
		// Two shell folders compare by display name; any other pair compares by wrapped file.
		if(!(obj instanceof LocalFileObject))
			return false;
		else if(isShellFolder() && ((LocalFileObject)obj).isShellFolder())
			return getShellFolderName().equals(((LocalFileObject)obj).getShellFolderName());
		else
			return file.equals(((LocalFileObject)obj).file);
	}
	
	public void close() throws IOException
	{
	}
	
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}

	public OutputStream getOutputStream() throws IOException {
		// Without append mode, opening this stream truncates the existing file.
		return new FileOutputStream(file);
	}

	public String getPathSeparator() {
		return File.separator;
	}

	public FileObject getParentObject() {
		File parentFile = file.getParentFile();
		// A name with no parent part, such as a bare relative name, yields null.
		return parentFile == null ? null : new LocalFileObject(parentFile);
	}

	public boolean moveTo(FileObject target) {
		if(target instanceof LocalFileObject) {
			File newFile = ((LocalFileObject)target).file;
			// Only on a successful rename is the field switched, so later calls act on the new
			// location; failures and non-local targets return false.
			if(file.renameTo(newFile)) {
				file = newFile;
				return true;
			}
		}
		return false;
	}

	public String getUser() {
		return null;
	}
	
	public void setUser(String user) {
	}
	
	public void setPass(String pass) {
	}

	//////////////////////////////////
	// utility
	
	private static String composit(String string)
	{
		// Null passes through so getParent still reports a missing parent as null.
		if (string==null)	return null;
		
		if(PlatformUtil.isMac()) {
			string = I18n.toLocal(string);
		}
		
		return string;
	}

	public boolean canRead() {
		return file.canRead();
	}

	public boolean isDirectory() {
		return file.isDirectory();
	}

	public boolean isFile() {
		return file.isFile();
	}

	public boolean isHidden() {
		return file.isHidden();
	}

	public boolean isAbsolute() {
		return file.isAbsolute();
	}
	public boolean exists() {
		return file.exists();
	}

	public long lastModified() {
		return file.lastModified();
	}

	public long length() {
		return file.length();
	}

	public boolean createNewFile() throws IOException {
		return file.createNewFile();
	}

	public boolean delete() {
		return file.delete();
	}

	public boolean mkdir() {
		return file.mkdir();
	}

	public boolean mkdirs() {
		return file.mkdirs();
	}

	public boolean setLastModified(long time) {
		return file.setLastModified(time);
	}

	public boolean setReadOnly() {
		return file.setReadOnly();
	}

	public String getName() {
		return file.getName();
	}
	
	public URL toURL() throws MalformedURLException {
		return file.toURL();
	}
	
	public boolean lock() throws IOException {
		// canWrite's trial lock is already released when its stream closes, so it cannot conflict
		// with the lock taken here.
		if(canWrite()) {
			try {
				FileChannel fc = ((FileInputStream)getInputStream()).getChannel();
				// A shared lock over the whole range needs a channel open for reading, hence the
				// input stream; the stream itself is not kept and unlock reaches the channel
				// through the lock.
				fileLock = fc.lock(0L, Long.MAX_VALUE, true);
				if(DebugLog.enabled) DebugLog.log("[LocalFileObject].lock() file=" + file.getName());
			} catch(FileNotFoundException e) {
				// A vanished file makes lock return false instead of throwing.
				fileLock = null;
			}
			return fileLock != null;
		} else {
			if(DebugLog.enabled) DebugLog.log("[LocalFileObject].lock() readonly file=" + file.getName());
			return false;
		}
	}
	
	public void release() throws IOException {
		unlock();
		// Clearing the field makes any later unlock a no-op that returns false.
		fileLock = null;
	}
	
	public boolean unlock() throws IOException {
		if(fileLock != null) {
			// fileLock is left set here; only release clears it.
			fileLock.release();
			FileChannel channel = fileLock.channel();
			channel.close();
			return true;
		}
		return false;
	}
	
	public String getLockToken() {
		return null;
	}
	
	public String[] list(FilenameFilter filter) {
		return file.list(filter);
	}

	public File[] listFiles() {
		return file.listFiles();
	}

	public File[] listFiles(FilenameFilter filter) {
		return file.listFiles(filter);
	}

	public File[] listFiles(FileFilter filter) {
		return file.listFiles(filter);
	}

	public File getAbsoluteFile() {
		return file.getAbsoluteFile();
	}

	public File getCanonicalFile() throws IOException {
		return file.getCanonicalFile();
	}

	public File getParentFile() {
		return file.getParentFile();
	}

	public boolean renameTo(File dest) {
		// Unlike moveTo, this does not update the wrapped file.
		return file.renameTo(dest);
	}
}
