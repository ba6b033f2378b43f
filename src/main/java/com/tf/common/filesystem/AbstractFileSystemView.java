package com.tf.common.filesystem;

import com.tf.common.awt.ScreenUtil;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.PlatformUtil;
import com.tf.io.XFile;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Base class for the per-platform file system views. getDefault picks one view per platform, and
 * falls back to UnixFileSystemView when the platform's native extras are not loaded.
 */
public abstract class AbstractFileSystemView {
    /**
     * File system view.
     */
    private static AbstractFileSystemView defaultInstance = null;
    
    /**
     * Hidden files visible.
     */
    public static boolean hiddenFilesVisible = true;
    
    static {
        // Check if showing of the hidden files has been disabled
        String ss = System.getProperty("folders.view.hidden");
        // Only the value "false", in any letter case, hides hidden files. A missing property or
        // any other value leaves them visible. Lowercasing with Locale.US keeps the comparison
        // independent of the default locale's case rules.
        if (ss != null)
            if (ss.toLowerCase(Locale.US).equals("false")) hiddenFilesVisible = false;
    }
    
    /**
     * Returns the current file system view.
     * 
     * @return file system view
     */
    public static AbstractFileSystemView getDefault() {
        // If the default instance has not been established yet
        if (defaultInstance == null) {
            // For the Mac OS system
            if (PlatformUtil.isMac()) {
                // The Mac view is built first, which also runs its static initializers. If
                // MacFileSystemViewExtras is not loaded, the generic Unix view replaces it.
                defaultInstance = new MacFileSystemView();
                if (!MacFileSystemViewExtras.loaded) defaultInstance = new UnixFileSystemView();
            }
            
            // For the Windows system
            else if (PlatformUtil.isWindows()) {
                // Same pattern as Mac: if WindowsFileSystemView reports it is not loaded, the
                // generic Unix view is used instead.
                defaultInstance = new WindowsFileSystemView();
                if (!WindowsFileSystemView.loaded) defaultInstance = new UnixFileSystemView();
            }
            
            // For the other systems
            else {
                defaultInstance = new UnixFileSystemView();
            }
        }
        // The first choice is cached, so later calls return the same instance and the platform
        // decision is made only once.
        return defaultInstance;
    }
    
    /**
     * Returns false if the file is a shell folder, true otherwise.
     * 
     * @param f the file object
     * @return if the file object is visible or not
     */
    public boolean isVisible(XFile f) {
        // Shell folders are never visible, whatever hiddenFilesVisible says.
        if (AbstractFileSystemView.isShellFolder(f)) return false;
        return true;
    }
    
    /**
     * Returns true if the given file is hidden.
     * 
     * @param f the file object
     * @return if the file object is hidden or not
     */
    public abstract boolean isHiddenFile(XFile f);
    
    /**
     * Creates the list of all possible available root drives.
     * 
     * @param refresh refresh or not
     * @return generated file list
     */
    public abstract XFile[] listRoots(boolean refresh);
    
    /**
     * @param path the path of a root node
     * @return the drive type of a root node. One of the following: <code>DRIVE_FLOPPY</code>,
     *         <code>DRIVE_LOCAL</code>, <code>DRIVE_CDROM</code>,
     *         <code>DRIVE_NETWORK</code>, <code>DRIVE_REMOVABLE</code>,
     *         <code>DRIVE_RAMDISK</code>, <code>DRIVE_UNKNOWN</code>
     */
    public abstract int getDriveType(String path);
    
    /**
     * Returns the default bounds of the main window.
     * 
     * @return the default bounds of the main window
     */
    public Rectangle getDefaultBounds() {
        // A new Rectangle is built on every call, so callers may change it freely.
        return new Rectangle(ScreenUtil.getScreenSize());
    }
    
    /**
     * Returns if the file is a shell folder or not.
     * 
     * @param file the file object
     * @return if the file object is a shell folder or not will return true
     */
    static public boolean isShellFolder(XFile file) {
        // The match is a case-sensitive substring test anywhere in the path. For example, any path
        // containing "NetHood" counts as a shell folder.
        String path = file.getPath();
        if (path.indexOf("ShellFolder:") == -1 && path.indexOf("NetHood") == -1) return false;
        return true;
    }
    
    // -------------------------------------------------------------------------
    // Drive type constants
    //
    
    /**
     * An unknown drive.
     */
    public static final int DRIVE_UNKNOWN = 0;
    
    /**
     * Floppy drive.
     */
    public static final int DRIVE_FLOPPY = 1;
    
    /**
     * Local drive.
     */
    public static final int DRIVE_LOCAL = 2;
    
    /**
     * CD-ROM drive.
     */
    public static final int DRIVE_CDROM = 3;
    
    /**
     * Network drive.
     */
    public static final int DRIVE_NETWORK = 4;
    
    /**
     * Removable drive.
     */
    public static final int DRIVE_REMOVABLE = 5;
    
    /**
     * RAM drive.
     */
    public static final int DRIVE_RAMDISK = 6;
    
    /**
     * Undefined root node type.
     */
    public static final String UNKNOWN_TOKEN = "@DFT.UKN@"; //$NON-NLS-1$
    
    /**
     * Floppy root node type.
     */
    public static final String FLOPPY_TOKEN = "@DFT.FLP@"; //$NON-NLS-1$
    
    /**
     * Local root node type.
     */
    public static final String LOCAL_TOKEN = "@DFT.LCL@"; //$NON-NLS-1$
    
    /**
     * CD-ROM root node type.
     */
    public static final String CDROM_TOKEN = "@DFT.CD@"; //$NON-NLS-1$
    
    /**
     * Network root node type.
     */
    public static final String NETWORK_TOKEN = "@DFT.NTW@"; //$NON-NLS-1$
    
    /**
     * Removable root node type.
     */
    public static final String REMOVABLE_TOKEN = "@DFT.RMV@"; //$NON-NLS-1$
    
    /**
     * RAM disk root node type.
     */
    public static final String RAMDISK_TOKEN = "@DFT.RAM@"; //$NON-NLS-1$
    
    // -------------------------------------------------------------------------
    // Environment constants
    // Define main shell folder constants here....
    //
    
    public static final String DESKTOP_ICON_16     = "special_folder_desktop_16.gif"; //$NON-NLS-1$
    
    public static final String MYDOCS_ICON_16      = "special_folder_mydocs_16.gif"; //$NON-NLS-1$
    
    public static final String FAVORITES_ICON_16   = "special_folder_favorites_16.gif"; //$NON-NLS-1$
    
    public static final String DESKTOP_ICON_32     = "special_folder_desktop_32.gif"; //$NON-NLS-1$
    
    public static final String MYDOCS_ICON_32      = "special_folder_mydocs_32.gif"; //$NON-NLS-1$
    
    public static final String FAVORITES_ICON_32   = "special_folder_favorites_32.gif"; //$NON-NLS-1$
    
    /** Category key: HOME. */
    public static final String HOME_KEY            = "HOME"; //$NON-NLS-1$
    
    /** Category key: DOCS. */
    public static final String DOCS_KEY            = "DOCS"; //$NON-NLS-1$
    
    /** Category key: DESKTOP. */
    public static final String DESKTOP_KEY         = "DESKTOP"; //$NON-NLS-1$
    
    /** Category key: FAVORITES. */
    public static final String FAVORITES_KEY       = "FAVORITES"; //$NON-NLS-1$
    
    /**
     * Returns default path.
     * 
     * @param category the special folder category key
     * @return the special folder path
     */
    public String getSpecialFolderPath(String category) {
        // A null category yields null, and so does an unrecognized category further down.
        if (category == null) return null;
        
        // Initialize the default value
        String path = System.getProperty("user.home"); //$NON-NLS-1$
        
        // In this base class, HOME, DESKTOP and FAVORITES all resolve to user.home. Only DOCS can
        // be redirected.
        if (category.equals(HOME_KEY)) {
            // path is the user home
        } else if (category.equals(DOCS_KEY)) {
            path = getDocumentFolderPath(path);
        } else if (category.equals(DESKTOP_KEY)) {
            // path is the user home
        } else if (category.equals(FAVORITES_KEY)) {
            // path is the user home
        } else {
            path = null;
        }
        return path;
    }
    
    /**
     * The tfo.default-document-directory system property, when set, overrides defaultPath. Its
     * value is returned in canonical form when that can be computed.
     */
    protected static final String getDocumentFolderPath(String defaultPath) {
        if (System.getProperty("tfo.default-document-directory") != null) {
            try {
                return (new File(System.getProperty("tfo.default-document-directory")))
                    .getCanonicalPath();
            } catch (IOException ioe) {
                if (DebugLog.enabled) {
                    DebugLog.log("[FileSystemView].getDocumentFolderPath() " + ioe.getClass().getName() + "::" + ioe.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                }
                // If canonicalization fails, the raw property value is returned unchanged rather
                // than falling back to defaultPath.
                return System.getProperty("tfo.default-document-directory");
            }
        }
        return defaultPath;
    }
    
    /**
     * Creates a list of root path and the display name of each.
     * 
     * @return path list
     */
    protected String[][] getRootPaths() {
        // Each row is {path, display name}. Here both are the same path string. Subclasses may
        // supply distinct display names.
        File[] xroots = File.listRoots();
        String[][] roots = new String[xroots.length][2];
        for (int i = 0; i < xroots.length; i++) {
            roots[i][0] = xroots[i].getPath();
            roots[i][1] = xroots[i].getPath();
        }
        return roots;
    }
    
    /**
     * Tokenizes a string and returns.
     * 
     * @param text text for parsing
     * @param token token character which use parsing text
     * @return tokens string array
     */
    protected static String[] tokenize(String text, String token) {
        // Every character of token acts as a separator, and runs of separators yield no empty
        // tokens. For example, tokenize("a;,b", ";,") gives {"a", "b"}. Any exception, such as a
        // null text, yields an empty array.
        try {
            // Create a string tokenizer
            StringTokenizer st = new StringTokenizer(text, token);
            
            // The tokens are counted first so the array is sized exactly.
            int size = st.countTokens();
            String[] ret = new String[size];
            
            // Go through the tokenizer
            for (int i = 0; i < size; i++) {
                ret[i] = st.nextToken();
            }
            
            // Return the translation
            return ret;
        } catch (Exception e) {
            return new String[0];
        }
    }
}
