/*
 * Implements the file operations that a path-based provider can derive from stream access alone.
 * The path string is fixed at construction, and the name and parent are cut from it at the last
 * separator. A file is created or tested by opening and closing a stream, and a move is a copy
 * followed by a delete. The streams, exists, delete and the separator come from outside this
 * class. The timestamp and the read-only flag live only in this object's memory.
 */
package com.tf.io.custom.provider;

import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ProviderFileObject extends CustomFileObject
{
    /**
     * Filled lazily by getParent and then reused. It stays null when the path has no separator
     * after its first character.
     */
    private String parentPath;
    
    private final String path;
    
    /**
     * Starts as the construction time. setLastModified replaces it without touching the stored
     * file.
     */
    private long timestamp = System.currentTimeMillis();
    
    /**
     * Nothing here clears this once setReadOnly sets it. It makes canWrite false, and so moveTo
     * fails too.
     */
    private boolean readOnly = false;
    
    protected ProviderFileObject(String path) {
        super(path);
        this.path = path;
    }
    
    protected ProviderFileObject(FileObject parent, String name) {
        this(buildPath(parent, name));
    }
    
    /**
     * Joins with exactly one separator. With separator "/", parent "/docs" or "/docs/" plus name
     * "a.txt" both give "/docs/a.txt". A null parent throws before any object is built, and the
     * name itself is not checked.
     */
    private static final String buildPath(FileObject parent, String name) throws IllegalArgumentException {
        if(parent == null) {
            throw new IllegalArgumentException("parent is null");
        } else {
            String parentPath = parent.getAbsolutePath();
            if(!parentPath.endsWith(parent.getPathSeparator())) {
                parentPath = parentPath + parent.getPathSeparator();
            }
            return parentPath + name;
        }
    }
    
    /**
     * Returns the parent path
     * <br>{@inheritDoc}
     */
    public String getParent() {
        // The lock makes the cache get filled under mutual exclusion, but the field is read after
        // the block without it.
        synchronized(this) {
            if(parentPath == null) {
                String path = getAbsolutePath();
                if(path != null) {
                    int index = path.lastIndexOf(getPathSeparator());
                    // A separator only at index 0 is not used. "/docs/a.txt" gives "/docs", but
                    // "/a.txt" leaves null, so it is recomputed on every call.
                    if(index > 0) {
                        parentPath = path.substring(0, index);
                    }
                }
            }
        }
        
        return parentPath;
    }

    /**
     * Creates an empty File to indicate its existence
     * <br>{@inheritDoc}
     */
    public boolean createNewFile() throws IOException {
        // An existing file is left as it is and gives false. Otherwise existence is signalled by
        // opening and closing an output stream, and true is returned when that does not throw.
        synchronized(this) {
            if(exists()) {
                return false;
            }
            OutputStream out = getOutputStream();
            out.close();
        }
        
        return true;
    }

    /**
     * The move is a copy into newFile followed by delete() of this object. The result of delete()
     * is not consulted, so true means the copy completed.
     */
    public boolean moveTo(FileObject newFile) {
        byte[] bytes;
        int read;
        
        if(newFile == null) {
            return false;
        } else if(!canWrite()) {
            return false;
        } else if(newFile.isDirectory()) {
            return false;
        }
        
        // An existing target must be removed first. If that removal fails, nothing is written.
        if(newFile.exists() && !newFile.delete()) {
            return false;
        }
        
        try {
            OutputStream out = newFile.getOutputStream();
            InputStream in = getInputStream();
            
            // Copies in 512-byte blocks, writing only the count each read returned.
            bytes = new byte[512];
            read = -1;
            
            while((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }
            
            out.flush();
            in.close();
            out.close();
            
            delete();
            
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Readability is probed by opening and closing an input stream. Only an IOException counts as
     * unreadable.
     */
    public boolean canRead() {
        try {
            InputStream in = getInputStream();
            in.close();
            in = null;
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    public boolean canWrite() {
        if(readOnly) {
            return false;
        }
        // An output stream would empty an existing file, so only a new one is probed.
        if(exists()) {
            return true;
        }
        try {
            OutputStream out = getOutputStream();
            out.close();
            out = null;
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Canonical, plain and absolute paths all return the constructor's string unchanged, with no
     * normalisation.
     */
    public String getCanonicalPath() throws IOException {
        return getAbsolutePath();
    }

    public String getPath() {
        return getAbsolutePath();
    }

    public String getAbsolutePath() {
        return path;
    }

    public String getName() {
        String path = getAbsolutePath();
        // With no separator, lastIndexOf gives -1, and adding 1 yields 0, so the whole path is the
        // name. "/docs/a.txt" gives "a.txt".
        int index = path.lastIndexOf(getPathSeparator()) + 1;
        return path.substring(index);
    }

    public boolean isAbsolute() {
        return true;
    }

    public long lastModified() {
        return timestamp;
    }

    public boolean setLastModified(long time) {
        timestamp = time;
        return true;
    }

    public boolean setReadOnly() {
        readOnly = true;
        return true;
    }
}
