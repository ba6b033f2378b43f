package com.tf.common.filesystem;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.PlatformUtil;
import com.tf.io.XFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

/**
 * Generic view used on Linux and other systems. It is also the fallback on Mac and Windows when
 * native extras are unavailable, which is why listRoots has a Windows branch.
 */
final class UnixFileSystemView extends AbstractFileSystemView {
    /**
     * Contains the list of root drives in the file system.
     */
    Vector roots = new Vector(20);
    
    /**
     * Swing file system view, used to list the roots on Windows.
     */
    static FileSystemView swingView = FileSystemView.getFileSystemView();
    
    /**
     * Directory location for the special folder category key DOCS.
     */
    private static final String documentsPath = resolveDocumentsPath();
    
    /** Directory location for the special folder category key Desktop. */
    private static final String desktopPath   = resolveDesktopPath();
    
    // -------------------------------------------------------------------------
    // Constructors
    //
    
    public UnixFileSystemView() {
    }
    
    // -------------------------------------------------------------------------
    // Method overriding
    //
    
    /*
     * Returns true if the file is one of the known root drives.
     */
    public boolean isRoot(XFile f) {
        if (roots == null) return false;
        
        // Iterate the root table
        int l = roots.size();
        for (int i = 0; i < l; i++)
            if (((XFile) roots.elementAt(i)).isSameFile(f)) return true;
        return false;
    }
    
    public boolean isHiddenFile(XFile f) {
        // Delegates to File.isHidden: a dot-prefixed name on Unix, the hidden attribute on
        // Windows.
        File nf = new File(f.getAbsolutePath());
        return nf.isHidden();
    }
    
    // -------------------------------------------------------------------------
    // Class UnixFileSystemView specific methods
    //
    
    /**
     * Creates the list of all possible available root drives.
     * 
     * @return file list
     */
    public XFile[] listRoots(boolean refresh) {
        XFile newroot = null;
        File[] newroots = null;
        
        // Check if we already scanned the file system roots
        if (!refresh && !roots.isEmpty()) {
            XFile[] temp = new XFile[roots.size()];
            roots.copyInto(temp);
            return temp;
        }
        
        // If the roots are already scanned, but need to be refreshed
        if (!roots.isEmpty()) roots.clear();
        
        newroots = null;
        // On Windows, take the drives from the first child of the Swing root
        if (PlatformUtil.isWindows()) {
            // This requires the first Swing root to have at least one child, and that child's
            // children are taken as the drives. An empty or null listing at either level throws.
            newroots = swingView.getRoots()[0].listFiles()[0].listFiles();
        } else {
            newroots = File.listRoots();
        }
        
        for (int i = 0; i < newroots.length; i++) {
            // Roots are stored by absolute path so that duplicates compare alike in addRoot.
            newroot = new XFile(newroots[i].getAbsolutePath());
            addRoot(newroot);
        }
        
        // Creates the root file list
        XFile[] temp = new XFile[roots.size()];
        roots.copyInto(temp);
        
        return temp;
    }
    
    public int getDriveType(String f) {
        // Returns the default drive type.
        return AbstractFileSystemView.DRIVE_UNKNOWN;
    }
    
    /*
     * Returns the user home directory, or the root directory if it does not exist.
     */
    public XFile getHomeDirectory() {
        String home = System.getProperty("user.home"); //$NON-NLS-1$
        // Falls back to "/" when user.home does not exist on disk.
        XFile homeDir = new XFile(home);
        if (homeDir.exists()) {
            return homeDir;
        } else {
            return new XFile("/"); //$NON-NLS-1$
        }
    }
    
    /**
     * Adds a file into the root list. This method is for inner use only.
     * 
     * @param f new root drive
     */
    private void addRoot(XFile f) {
        // Add the file
        synchronized (roots) {
            // Duplicates, as judged by XFile.equals, are dropped. The lock on roots guards the
            // check and add as one step.
            if (!roots.contains(f)) roots.addElement(f);
        }
    }
    
    public String getSpecialFolderPath(String category) {
        if (category == null) {
            return null;
        } else if (category.equals(HOME_KEY)) {
            // HOME and FAVORITES are both user.home. Categories not listed here return null.
            return System.getProperty("user.home"); //$NON-NLS-1$
        } else if (category.equals(DOCS_KEY)) {
            // The property override is applied first. Otherwise the path resolved from kde-config
            // at class load is used.
            return getDocumentFolderPath(documentsPath);
        } else if (category.equals(DESKTOP_KEY)) {
            return desktopPath;
        } else if (category.equals(FAVORITES_KEY)) {
            return System.getProperty("user.home"); //$NON-NLS-1$
        }
        return null;
    }
    
    /*
     * Asks kde-config for the documents folder on Linux, falling back to the user home.
     */
    private static final String resolveDocumentsPath() {
        // Runs once, while the static documentsPath field is initialized, so kde-config is called
        // at most once per key.
        if (PlatformUtil.isLinux()) {
            // On Booyo Linux kde-config is not consulted at all.
            if (PlatformUtil.isBooyoLinux()) return System.getProperty("user.home");
            // Any failure, including kde-config not being installed, falls through to user.home
            // below.
            try {
                // Return the "document" user path, or the default path.
                return orDefault(queryKdeUserPath("document"), System.getProperty("user.home")); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (Exception e) {
            }
        }
        return System.getProperty("user.home"); //$NON-NLS-1$
    }
    
    /*
     * Asks kde-config for the desktop folder on Linux, falling back to the user home.
     */
    private static final String resolveDesktopPath() {
        if (PlatformUtil.isLinux()) {
            if (PlatformUtil.isBooyoLinux()) return System.getProperty("user.home");
            try {
                // Return the "desktop" user path, or the default path.
                return orDefault(queryKdeUserPath("desktop"), System.getProperty("user.home")); //$NON-NLS-1$ //$NON-NLS-2$
            } catch (Exception e) {
            }
        }
        return System.getProperty("user.home"); //$NON-NLS-1$
    }
    
    /*
     * Utility method.
     */
    private static final String orDefault(String possiblyNull, String defaultValue) {
        return possiblyNull != null ? possiblyNull : defaultValue;
    }
    
    /*
     * Executes the command line application kde-config, and returns the directory location for the passed category key.
     */
    private static final String queryKdeUserPath(String category) throws IOException,
            InterruptedException {
        Runtime runtime = Runtime.getRuntime();
        // Runtime.exec splits this string on whitespace, so category must be a single word.
        Process process = runtime.exec("kde-config --userpath " + category); //$NON-NLS-1$
        // Blocks until kde-config exits. Output is read only after a zero exit status, and only
        // its first line is used.
        int status = process.waitFor();
        
        // No error.
        if (status == 0) {
            InputStream pin = process.getInputStream();
            BufferedReader bin = new BufferedReader(new InputStreamReader(pin));
            // readLine returns null on empty output, and orDefault then substitutes user.home.
            String path = bin.readLine();
            if (DebugLog.enabled) {
                DebugLog.log("[UnixFileSystemView].getUserPathWithKdeConfig(" + category + ") path=" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                             + path);
            }
            return path;
        }
        // Error.
        else {
            if (DebugLog.enabled) {
                // stderr is read only when debug logging is enabled.
                InputStream perr = process.getErrorStream();
                BufferedReader berr = new BufferedReader(new InputStreamReader(perr));
                String line = null;
                while ((line = berr.readLine()) != null) {
                    DebugLog.log(line);
                }
            }
            return null;
        }
    }
    
    public boolean isAbsolutePath(String f) {
        return f.startsWith(File.separator);
    }
}
