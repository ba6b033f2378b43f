/*
 * Windows file system view backed by FileSystemView.dll and the Swing shell folders. A static
 * block loads the DLL, then caches the documents, desktop and favorites paths from native calls;
 * if loading fails, those paths stay null. listRoots builds and caches a Vector of drive roots
 * from the native drive list, adds one network shell folder when it finds one, and hands out array
 * copies. Other methods answer visibility, drive-path and special-folder queries and parse the
 * desktop boundary.
 */
package com.tf.common.filesystem;

import com.tf.common.manager.SystemEnv;
import com.tf.common.util.ClassFlagUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.io.XFile;

import java.awt.Rectangle;
import java.io.File;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

import sun.awt.shell.ShellFolder;

final public class WindowsFileSystemView extends AbstractFileSystemView {
    Vector roots = new Vector(20);
    static String documentsDir;
    static String desktopDir;
    static String favoritesDir;
    static FileSystemView fileSystemView = FileSystemView.getFileSystemView();
    static boolean loaded = false;
    static final String LIBRARY_NAME = "FileSystemView.dll";
    static 
    {
    	try
    	{
    		boolean isTwo = PlatformUtil.isInstallTypeTwo();
    		boolean isNOS = PlatformUtil.isNosVariant();
			// The ClassFlagUtil route is used only for install type two outside the NOS variant;
			// every other case loads from the package directory. Only UnsatisfiedLinkError is
			// caught, so on that failure loaded stays false and the directory natives are skipped.
			if (isTwo && !isNOS)
			{
				if (ClassFlagUtil.loadLibrary(LIBRARY_NAME))
					loaded = true;
			}
			else
			{
	    		String libDir = SystemEnv.getCurrent().getPackageDirectory();
	    		String sep = libDir.endsWith(File.separator) ? "" : File.separator;
	    		System.load(libDir + sep + LIBRARY_NAME);
	    		loaded = true;
			}
    	}
    	catch (UnsatisfiedLinkError ule)
    	{
    		System.out.println("FileSystemView load failed.");
    	}
        if (loaded)
        {
	        documentsDir = getDocumentDirectory0();
	        desktopDir = getDesktopDirectory0();
	        favoritesDir = getFavoriteDirectory0();
        }
    }
    
    public static boolean isLoaded() {
    	return loaded;
    }

    public XFile [] listRoots(boolean update) {
        XFile[] ret = null;
        // The cache is rebuilt when update is true or nothing is cached yet; otherwise the
        // existing roots are copied. Each call returns a new array, so callers cannot change the
        // cache through it.
        if (update || roots.isEmpty()) {
            roots.clear();
    		String [][] paths = getRootPaths();
    		for (int i = 0; i < paths.length; i++) {
    			addRoot(new XFile(paths[i][0]));
    		}
    		
    		// the second child of the shell root is added when it is a network shell folder
    		File[] fsRoots = fileSystemView.getRoots();
    		File rootFile = fsRoots[0];
    		File[] children = rootFile.listFiles();
    
    		if(children.length>2){
    			File homeDir = children[1];
    			boolean isNetworkDrv = isNetworkShellFolder(homeDir);
    			if(isNetworkDrv)
    				addRoot(new XFile(homeDir.getAbsolutePath()));
				}
			ret = new XFile[roots.size()];
            roots.copyInto(ret);
        } else {
            ret = new XFile[roots.size()];
            roots.copyInto(ret);
        }
        return ret;
    }
    
    public void fileAdded(XFile f) {
    }

    public void fileRemoved(XFile f) {
    }

    public boolean isVisible(XFile f) {
    	if (super.isVisible(f)) {
	    	String path = f.getAbsolutePath();
    		// The first two characters name the drive, so D:\data queries D:. The path must
    		// therefore have at least two characters.
    		int driveType = getDriveType(path.substring(0, 2));
    		if (driveType == 5) {
    			return false; // do not show CD drives
    		}
           	return true;
    	}
    	return false;
    }
    
    public boolean isHiddenFile(XFile f)
    {
    	return f.isHidden();
    }

    public XFile getDocumentsDirectory() {
        return new XFile(documentsDir);
    }

	/**
	 * Windows 전용이다<br>
	 */
	public boolean isWindowsDrivePath(String path)
	{
		// Checks only that the first colon after trimming sits at index 1. So ' C:\x' gives true,
		// and a UNC path such as \\server\share gives false.
		if(path.trim().indexOf(":")==1)
			return true;
		return false;
	}

    // Windows드라이브 타입을 반환한다..
    // 드라이브명예 콜론(:)표시를 한다.
    // 
    public native int getDriveType(String driveLetter); 
    
    private static native String getDrives0();
    
    /**
     * @return Returns the Document path.
     */
    private static native String getDocumentDirectory0();
    
    /**
     * @return Returns the Desktop path.
     */
    private static native String getDesktopDirectory0();
    
    private static native String getFavoriteDirectory0();
    
    private static native String getFloppies0();
    
    static native String getDesktopBoundary0();
    
    public Rectangle getDefaultBounds()
    {
        Rectangle bounds = new Rectangle();
        String boundary = getDesktopBoundary0();
     
        // The native boundary holds four comma-separated integers, read as left, top, right and
        // bottom. Width and height are their differences, so 10,20,810,620 gives x 10, y 20, width
        // 800 and height 600.
        StringTokenizer tokenizer = new StringTokenizer(boundary,",");
        bounds.x = Integer.parseInt(tokenizer.nextToken());
        bounds.y = Integer.parseInt(tokenizer.nextToken());
        bounds.width = Integer.parseInt(tokenizer.nextToken());
        bounds.height = Integer.parseInt(tokenizer.nextToken());
        bounds.width -= bounds.x;
        bounds.height -= bounds.y;
        return bounds;
    }


    protected String[][] getRootPaths() {
       return parseDriveList(getDrives0());
    }
    
    public String[][] getFloppies() {
        return parseDriveList(getFloppies0());
    }
    
    public String getSpecialFolderPath(String which) {
        if (which == null)
            return null;

        // HOME_KEY keeps this default C:\ root. Desktop and favorites return the cached static
        // paths, which are null if the DLL did not load. A null or unknown key yields null.
        String ret = "C:\\";
        if (which.equals(HOME_KEY)) {
            // HOME keeps the default path
        } else if (which.equals(DOCS_KEY)) {
            ret = getDocumentFolderPath(documentsDir);
        } else if (which.equals(DESKTOP_KEY)) {
            ret = desktopDir;
        } else if (which.equals(FAVORITES_KEY)) {
            ret = favoritesDir;
        } else {
            return null;
        }

        return ret;
    }
    
    private String[][] parseDriveList(String drives) {
        // Entries are split on '/' and each entry on ','. The first part is upper-cased with
        // Locale.US so the result does not depend on the default locale, and the second part is
        // kept as is. Each entry needs at least two parts.
        String[] tokens = tokenize(drives, "/");
        String[][] ret = new String[tokens.length][2];
        for (int i = 0; i < tokens.length; i++) {
            String[] subtokens = tokenize(tokens[i], ",");
            ret[i][0] = subtokens[0].toUpperCase(Locale.US);
            ret[i][1] = subtokens[1];
        }
        return ret;
    }
    
    private void addRoot(XFile f) {
        // Holding the Vector's lock keeps the contains check and the add together, so two threads
        // adding the same root cannot both insert it.
        synchronized (roots) {
            if ((!roots.contains(f)))
                roots.addElement(f);
        }
    }
    
	public static File lastFile = null;
	private boolean isNetworkShellFolder(File file){
		if(file==null) return false;
		try{
			ShellFolder shellFolder = ShellFolder.getShellFolder(file);
			// A shell folder that is not part of the file system is treated as a network folder.
			// Any exception prints a warning and counts as not network.
			return (!shellFolder.isFileSystem());
		}catch(Exception e) {
			System.out.println("<WARNING> [WinFSV.isNetworkShellFolder] File Not Exist - " +
					file.getAbsolutePath());
		}
		return false;
	}
    
    public static final void main(String[] argc) throws Exception {
        WindowsFileSystemView wfsv = new WindowsFileSystemView();
        XFile[] files = wfsv.listRoots(false);
        for (int i = 0; i < files.length; i++) {
        	XFile file = files[i];
        	System.out.println(file.getName()+ "::" + file.getAbsolutePath());
        }
    }
}
