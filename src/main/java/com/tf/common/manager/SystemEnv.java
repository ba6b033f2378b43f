/*
 * Resolves and creates the directories used for installation files, per-user configuration,
 * temporary data and templates, driven by system properties with fixed fallbacks. A single
 * instance is picked at class load and returned by getCurrent: the Mac subclass when os.name
 * contains "mac", the base class otherwise. Most getters build a path, create it with mkdirs when
 * absent, and return null if that fails. The package directory derives from the home directory,
 * and the temp directory from the user config directory.
 */
package com.tf.common.manager;

import com.tf.common.filesystem.AbstractFileSystemView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * This is a singleton class managing System-related environment.
 * 
 */
public class SystemEnv {
    public static final String TEMP_DIR_NAME = "temp";

    /**
     * Overridable through tfo.pkg.path, which is read once at class load.
     */
    public static final String PACKAGE_DIR_NAME = System.getProperty("tfo.pkg.path", "package");
    public static final String LPINFO_FILE_NAME = "lpinfo.dat";
    public static final String SPINFO_FILE_NAME = "spinfo.dat";
    public static final String TFO_BASE_NAME = "tfo";
    public static final String TXP_EXTENSION = ".txp";
    /**
     * When set, getPackageDirectory returns it directly, without checking or creating it.
     */
    public static final String LIB_PATH = System.getProperty("tfo.lib.path");

    private static SystemEnv current = null;
    /**
     * Folder under user.home for per-user configuration; replaced by tfo.configfolder in the
     * static block before the instance is created.
     */
    public static String configFolder = ".tfo3";

    static {
        String folder = System.getProperty("tfo.configfolder");
        if (folder!=null) {
            configFolder = folder;
        }

        String os = System.getProperty("os.name");
        // Locale.US keeps the lowercasing independent of the default locale; a null os.name falls
        // back to the base class.
        if (os!=null && os.toLowerCase(Locale.US).indexOf("mac")>-1) {
            current = new MacSystemEnv();
        } else {
            current = new SystemEnv();
        }
    }

    public static SystemEnv getCurrent() {
        return current;
    }

    SystemEnv() {}

    public String getTxpPath() {
        String packageDir = getPackageDirectory();
        if (packageDir == null)
            return null;

        return (packageDir + File.separator + TFO_BASE_NAME + TXP_EXTENSION);
    }

    public String getLocalizedTxpPath(Locale locale) {
        String packageDir = getPackageDirectory();
        if (packageDir == null)
            return null;

        // Locale.toString gives values such as "ko_KR", so the path ends in tfo_ko_KR.txp.
        return (packageDir + File.separator + TFO_BASE_NAME + "_" + locale.toString() + TXP_EXTENSION);
    }

    public String getSpinfoPath() {
        String packageDir = getPackageDirectory();
        if (packageDir == null)
            return null;

        return (packageDir + File.separator + SPINFO_FILE_NAME);
    }

    public String getLpinfoPath() {
        String packageDir = getPackageDirectory();
        if (packageDir == null)
            return null;

        return (packageDir + File.separator + LPINFO_FILE_NAME);
    }

    public String getHomeDirectory() {
        // With no properties set, this yields "." followed by the separator and the default system
        // folder name, relative to the working directory. A separator is added only when home does
        // not already end in one, and the path is returned even if creation fails.
        String home = System.getProperty("tfo.home", ".");
        String fullHome = home + (home.endsWith(File.separator + "") ? "" : File.separator)
                + System.getProperty("tfo.sysfolder", ".thinkfree");

        createDirectoryIfMissing(fullHome);
        return fullHome;
    }

    public String getPackageDirectory() {
        if(LIB_PATH != null)
            return LIB_PATH;

        String homeDir = getHomeDirectory();
        String fullPath = homeDir + File.separator + PACKAGE_DIR_NAME;
        if (!createDirectoryIfMissing(fullPath)) {
            return null;
        }

        return fullPath;
    }

    public String getTempDirectory() {
        String configDir = getUserConfigDirectory();
        String fullPath = configDir + File.separator + TEMP_DIR_NAME;
        if (!createDirectoryIfMissing(fullPath)) {
            return null;
        }

        return fullPath;
    }

    // the port file location can be given by a system property
    public String getCommandServerPortFile() {
        File dir = null;
        String fullPath = System.getProperty("tfo.commandserver.portfile.path");
        if (fullPath == null) {
            fullPath = getUserConfigDirectory();
        }
    	// Returns the canonical directory path, creating it when absent; null when it cannot be
    	// created or canonicalised.
    	dir = new File(fullPath);
		try {
			if (ensureDirectoryExists(dir)) {
	            return dir.getCanonicalPath();
	        } else {
	            return null;
	        }
		} catch (IOException exc) {
			exc.printStackTrace();
			return null;
		}    	
    }
    
    public String getUserConfigDirectory() {
        File dir = null;
        // A configured directory that cannot be created falls back to configFolder under
        // user.home; null when that also fails.
        String configUserDir = System.getProperty("tfo.user-config-directory");
        if (configUserDir != null) {
            dir = new File(configUserDir);
            if(!ensureDirectoryExists(dir)) {
                dir = new File(System.getProperty("user.home"), configFolder);
            }
        } else {
            dir = new File(System.getProperty("user.home"), configFolder);
        }

        if (ensureDirectoryExists(dir)) {
            try {
                return dir.getCanonicalPath();
            } catch (IOException exc) {
                exc.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public String getTemplatesDirectory() {
        String appDir = AbstractFileSystemView.getDefault().getSpecialFolderPath(AbstractFileSystemView.DOCS_KEY);
        // The template folder sits under the documents folder reported by AbstractFileSystemView.
        String fullPath = appDir + (appDir.endsWith(File.separator + "") ? "" : File.separator) + "ThinkFree Office Templates";
        if (!createDirectoryIfMissing(fullPath)) {
            return null;
        }

        return fullPath;
    }

    protected static boolean createDirectoryIfMissing(String fullPath) {
        File dir = new File(fullPath);
        return ensureDirectoryExists(dir);
    }

    /**
     * exists() is true for any file, so a regular file at the path also counts. mkdirs creates
     * missing parents too.
     */
    protected static boolean ensureDirectoryExists(File dir) {
        if (dir.exists())
            return true;

        return dir.mkdirs();
    }

}
