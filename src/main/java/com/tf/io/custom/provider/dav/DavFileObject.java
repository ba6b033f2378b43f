/*
 * Wraps a DavFile so that a resource on a WebDAV server can be handled as a java.io.File and a
 * FileObject. The constructors go through WebdavUtils.open, or reuse a DavFile from a parent's
 * listing, and the File path is set to the resource's URI. Name, size, date and folder queries
 * answer from the DavFile. Creating, deleting, moving, locking and reading call the matching
 * WebDAV method on it, while writing goes through a TempFileOutputStream backed by
 * DavOutputSupport. Children are opened with the parent's user and password, taken from the
 * parent's URL.
 */
package com.tf.io.custom.provider.dav;

import com.tf.io.LockSupport;
import com.tf.io.TempFileOutputStream;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.nos.DavIOException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.httpclient.URIException;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.WebdavException;
import org.apache.webdav.lib.properties.LockDiscoveryProperty;

/**
 * A file or folder on a plain WebDAV server. Its properties are those read when it was made;
 * changes go to the server at once, and a write is uploaded when its stream is closed.
 */
public class DavFileObject extends CustomFileObject implements LockSupport {

    public static final String SEPARATOR = "/";

    private final DavFile file;

    public DavFileObject(String path) throws IOException {
        this(null, path, null, null);
    }

    /**
     * @param path the full URL; user and pass may be null, then the URL's user info, the
     *        registered file system or tfo.online.user and tfo.online.ticket give them
     */
    public DavFileObject(FileObject parent, String path, String user, String pass) throws IOException {
        // WebdavUtils.open turns the URL and credentials into a DavFile before the File superclass
        // is given a path.
        this(parent, WebdavUtils.open(path, user, pass));
    }

    /**
     * A child, by name, of a DavFileObject folder.
     */
    public DavFileObject(FileObject parent, String name) throws IOException {
        // The casts require the parent to be a DavFileObject; any other FileObject throws
        // ClassCastException. The child reuses the user and password held in the parent's URL.
        this(parent, childPath((DavFileObject) parent, name), ((DavFileObject) parent).getUser(),
                ((DavFileObject) parent).getPass());
    }

    private DavFileObject(FileObject parent, DavFile file) throws IOException {
        // File keeps this string as its path, so File methods that are not overridden here work on
        // the resource's URI.
        super(file.getHttpURL().getURI());
        this.parent = parent;
        this.file = file;
    }

    private static String childPath(DavFileObject parent, String name) {
        String dir = parent.getPath();
        return dir.endsWith(SEPARATOR) ? dir + name : dir + SEPARATOR + name;
    }

    public String getUser() {
        try {
            return file.getHttpURL().getUser();
        } catch (URIException e) {
            // URIException is wrapped unchecked because this getter, like the File-style methods,
            // declares no exception.
            throw new WebdavException(e);
        }
    }

    public String getPass() {
        try {
            return file.getHttpURL().getPassword();
        } catch (URIException e) {
            throw new WebdavException(e);
        }
    }

    /**
     * The URL without user info.
     */
    public String getPath() {
        try {
            return file.getHttpURL().getURI();
        } catch (URIException e) {
            throw new WebdavException(e);
        }
    }

    public String getAbsolutePath() {
        return getPath();
    }

    public String getCanonicalPath() {
        return getPath();
    }

    public File getAbsoluteFile() {
        return this;
    }

    public File getCanonicalFile() {
        return this;
    }

    public String getName() {
        return file.getName();
    }

    /**
     * The parent object's path, else this URL up to its last folder.
     */
    public String getParent() {
        if (parent != null) {
            return parent.getPath();
        }
        String path = getPath();
        int index = path.lastIndexOf(SEPARATOR, path.length() - 2);
        return index > path.indexOf("//") + 1 ? path.substring(0, index + 1) : null;
    }

    public File getParentFile() {
        // Gives null when no parent object was set, even though getParent may still compute a
        // string. A parent that is not a File throws ClassCastException.
        return (File) parent;
    }

    public boolean isAbsolute() {
        return true;
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isDirectory() {
        return file.isCollection();
    }

    public boolean isFile() {
        return exists() && !isDirectory();
    }

    public boolean isHidden() {
        return file.getIsHidden();
    }

    public boolean canRead() {
        // Only existence is checked; no read permission is looked at.
        return exists();
    }

    /**
     * A file this program has locked is writable; one locked by another is not.
     */
    public boolean canWrite() {
        return XFUtil.isRegistered(this) || !file.isLocked();
    }

    public long length() {
        return file.getGetContentLength();
    }

    public long lastModified() {
        return file.getGetLastModified();
    }

    public URL toURL() throws MalformedURLException {
        try {
            return new URL(XFUtil.encodeUrlPath(getPath()));
        } catch (UnsupportedEncodingException e) {
            throw new MalformedURLException(e.getMessage());
        }
    }

    public String[] list() {
        try {
            return file.listFiles().getNames();
        } catch (IOException e) {
            // Returns null on a failed listing, as File.list does.
            return null;
        }
    }

    public File[] listFiles() {
        try {
            DavFile[] children = file.listFiles().getFiles();
            File[] files = new File[children.length];
            for (int i = 0; i < children.length; i++) {
                // Each child wraps a DavFile from this one listing, with this object as its
                // parent, so no further open request is made per child.
                files[i] = new DavFileObject(this, children[i]);
            }
            return files;
        } catch (IOException e) {
            return null;
        }
    }

    public boolean mkdir() {
        try {
            return file.mkcolMethod();
        } catch (IOException e) {
            return false;
        }
    }

    public boolean mkdirs() {
        // Only the last level is requested with MKCOL; missing ancestors are not created first.
        return mkdir();
    }

    public boolean createNewFile() throws IOException {
        // The existence check uses the state read when this object was made. The file is then
        // created by a PUT of an empty body.
        return !exists() && file.putMethod("");
    }

    public boolean delete() {
        try {
            return file.deleteMethod();
        } catch (IOException e) {
            return false;
        }
    }

    public boolean renameTo(File dest) {
        // A plain java.io.File destination gives false; only a DavFileObject target can succeed in
        // moveTo.
        return dest instanceof FileObject && moveTo((FileObject) dest);
    }

    /**
     * Moves only to another DavFileObject; this object then stands for the target.
     */
    public boolean moveTo(FileObject target) {
        if (!(target instanceof DavFileObject)) {
            return false;
        }
        try {
            // Only the target's resource path is passed, so the move stays on this object's server
            // and connection.
            return file.moveMethod(((DavFileObject) target).file.getPath());
        } catch (IOException e) {
            return false;
        }
    }

    public InputStream getInputStream() throws IOException {
        try {
            return file.getMethodData();
        } catch (IOException e) {
            // A failed GET that left an HTTP status of 300 or more is reported as DavIOException
            // with that status. Other failures are rethrown as they are.
            if (file.getStatusCode() >= 300) {
                throw new DavIOException(file.getStatusCode());
            }
            throw e;
        }
    }

    public OutputStream getOutputStream() throws IOException {
        // The DavOutputSupport made here is bound to this object; the stream hands it the written
        // data.
        return new TempFileOutputStream(new DavOutputSupport(this));
    }

    public String getPathSeparator() {
        return SEPARATOR;
    }

    public void close() throws IOException {
        file.close();
    }

    public boolean lock() throws IOException {
        return file.lockMethod();
    }

    public boolean unlock() throws IOException {
        return file.unlockMethod();
    }

    public void release() throws IOException {
        // The unlock result is discarded, but errors still propagate.
        file.unlockMethod();
    }

    /**
     * The token of the first active lock the server reports, or null.
     */
    public String getLockToken() {
        try {
            LockDiscoveryProperty discovery = file.lockDiscoveryPropertyFindMethod();
            Lock[] locks = discovery == null ? null : discovery.getActiveLocks();
            return locks == null || locks.length == 0 ? null : locks[0].getLockToken();
        } catch (IOException e) {
            // An IO failure becomes unchecked, because this method declares no exception.
            throw new WebdavException(e);
        }
    }

    public String toString() {
        return getPath();
    }
}
