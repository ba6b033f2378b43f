package com.tf.common.filesystem;

import com.tf.common.awt.ScreenUtil;
import com.tf.common.i18n.LocaleManager;
import com.tf.io.XFile;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * A class to gather information about the Macintosh file system.
 */
final class MacFileSystemView extends AbstractFileSystemView implements PropertyChangeListener {
    /**
     * Display name of the file.
     */
    private HashMap displayNames = new HashMap(20);
    
    /**
     * Contains the paths of root drives in the file system.
     */
    Vector roots = new Vector(20);
    
    /**
     * Directory location for the special folder category key, DOCS.
     */
    static String documentsPath = MacFileSystemViewExtras.loaded ? MacFileSystemViewExtras
        .getFolderPath(1000L) : System
        .getProperty("user.home"); //$NON-NLS-1$
    
    /**
     * Directory location for the special folder category key, DESKTOP.
     */
    static String desktopPath = MacFileSystemViewExtras.loaded ? MacFileSystemViewExtras
        .getFolderPath(1001L) : System
        .getProperty("user.home"); //$NON-NLS-1$
    
    /**
     * Directory location for the special folder category key, FAVORITES.
     */
    static String favoritesPath = MacFileSystemViewExtras.loaded ? MacFileSystemViewExtras
        .getFolderPath(1002L) : System
        .getProperty("user.home"); //$NON-NLS-1$
    
    /**
     * Directory location for the special folder category key, HOME.
     */
    static String homePath = MacFileSystemViewExtras.loaded ? MacFileSystemViewExtras
        .getFolderPath(1003L) : System
        .getProperty("user.home"); //$NON-NLS-1$
    
    // -------------------------------------------------------------------------
    // Constructors
    //
    
    /**
     * Constructs a MacFileSystemView object.
     */
    public MacFileSystemView() {
        // Every instance registers with LocaleManager, including one that getDefault later
        // replaces.
        LocaleManager.getInstance().addPropertyChangeListener(this);
    }
    
    /*
     * Listens for locale changes.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // A "locale" event is recognized but changes nothing; the display names are not rebuilt.
        if (evt.getPropertyName().equals("locale")) { //$NON-NLS-1$
        }
    }
    
    // -------------------------------------------------------------------------
    // Method overriding
    //
    
    /**
     * Returns <code>true</code> if the file is a root directory.
     * 
     * @param f file name for testing
     * @return whether or not this file name is a root
     */
    public boolean isRoot(XFile f) {
        // Check if the root table is initialized
        if (roots == null) return false;
        
        // Iterate the root table
        int l = roots.size();
        // Roots stay empty until listRoots has run, so before that every file is reported as not a
        // root.
        for (int i = 0; i < l; i++)
            if (((XFile) roots.elementAt(i)).isSameFile(f)) return true;
        return false;
    }
    
    /**
     * Returns <code>true</code> if the file is hidden.
     * 
     * @param f file name for testing
     * @return whether or not this file name is a hidden file
     */
    public boolean isHiddenFile(XFile f) {
        // Names starting with a dot are hidden
        if (f != null) {
            // This follows the Unix dot-file convention. A null file is never hidden.
            if (f.getName().length() > 0 && f.getName().charAt(0) == '.') {
                return true;
            }
            
            return false;
        }
        
        return false;
    }
    
    /**
     * The display name of a root path. Returns "Unknown" if no display names are available.
     * 
     * @param f file name for testing
     * @return display name from the file name
     */
    public String getDisplayName(String f) {
        if (displayNames == null) return "Unknown"; //$NON-NLS-1$
        
        // A path that listRoots has not seen yields null. "Unknown" is returned only when the
        // whole map is null.
        return (String) displayNames.get(f);
    }
    
    /**
     * @param f file name for testing
     * @return the drive type of a file name
     */
    public int getDriveType(String f) {
        // Without the native extras, every drive reports DRIVE_UNKNOWN.
        return MacFileSystemViewExtras.loaded ? MacFileSystemViewExtras.getDeviceTypeOf(f)
            : AbstractFileSystemView.DRIVE_UNKNOWN;
    }
    
    /**
     * @param f file name for testing
     * @return to check whether the file name is an absolute path or not
     */
    public boolean isAbsolutePath(String f) {
        // A path is absolute only if it starts with File.separator, which is "/" on macOS.
        return f.startsWith(File.separator);
    }
    
    /**
     * Creates the list of the all possible available root drives.
     * 
     * @param refresh refresh or not
     * @return the list of the root drives
     */
    public XFile[] listRoots(boolean refresh) {
        XFile newroot = null;
        String[][] newroots = null;
        
        // Check if we already scanned the file system roots
        if (!refresh && !roots.isEmpty()) {
            // The cache is returned as a fresh array, so callers cannot alter it. If the last scan
            // found nothing, the roots are rescanned even without refresh.
            XFile[] temp = new XFile[roots.size()];
            roots.copyInto(temp);
            return temp;
        }
        
        // If the roots are already scanned, but need to be refreshed
        if (!roots.isEmpty()) roots.clear();
        
        // Gets the roots again
        newroots = getRootPaths();
        for (int i = 0; i < newroots.length; i++) {
            newroot = new XFile(newroots[i][0]);
            roots.addElement(newroot);
            // Display names are keyed by path. A refresh overwrites entries but never removes
            // those for volumes that have disappeared.
            displayNames.put(newroots[i][0], newroots[i][1]);
        }
        
        // Creates the root file list
        XFile[] temp = new XFile[roots.size()];
        roots.copyInto(temp);
        
        return temp;
    }
    
    /**
     * Creates a list of the all possible available root drives and their display name.
     * 
     * @return path list
     */
    protected String[][] getRootPaths() {
        // Without the native extras, or with no volume list from them, there are no roots at all,
        // so listRoots returns an empty array.
        String[][] paths = MacFileSystemViewExtras.loaded ? MacFileSystemViewExtras.listMountedVolumes()
            : null;
        return paths != null ? paths : new String[0][0];
    }
    
    /**
     * Unlike the base class, an unrecognized category returns user.home here rather than null.
     */
    public String getSpecialFolderPath(String category) {
        if (category == null) return null;
        
        // Initialize the default value
        String path = System.getProperty("user.home"); //$NON-NLS-1$
        
        if (category.equals(HOME_KEY)) {
            path = homePath;
        } else if (category.equals(DOCS_KEY)) {
            // The tfo.default-document-directory property still takes precedence over the native
            // Documents folder.
            return getDocumentFolderPath(documentsPath);
        } else if (category.equals(DESKTOP_KEY)) {
            path = desktopPath;
        } else if (category.equals(FAVORITES_KEY)) {
            path = favoritesPath;
        }
        return path;
    }
    
    /**
     * Returns the default bounds of the main window.
     * @return the default bounds of the main window
     */
    public Rectangle getDefaultBounds() {
        return new Rectangle(ScreenUtil.getScreenSize());
    }
}
