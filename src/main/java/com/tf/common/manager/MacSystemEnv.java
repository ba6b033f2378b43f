/*
 * Mac variant of SystemEnv that puts user settings under the home folder's Library/Preferences and
 * picks the package file name by install type.
 */
package com.tf.common.manager;

import java.io.File;
import java.io.IOException;

import com.tf.common.util.PlatformUtil;

public class MacSystemEnv extends SystemEnv {
	public static final String DEFAULT_PREFS_FOLDER = "Acme Suite 3 Prefs";
	public static final String PREFS_FOLDER_KEY = "tfo.mac.prefsfolder";

	MacSystemEnv() {
	}

	/**
	 * A non-blank tfo.user-config-directory wins; otherwise the folder name comes from
	 * tfo.mac.prefsfolder or the default. Example: home /Users/u gives
	 * /Users/u/Library/Preferences/ followed by that folder name. Returns null if the directory
	 * cannot be created or made canonical.
	 */
	public String getUserConfigDirectory() {
		//
		// user.home/Library/Preferences/<prefs folder>
		//
		String userConfig = System.getProperty("tfo.user-config-directory");
		if (userConfig == null || userConfig.trim().equals("")) {
			String prefsFolder = System.getProperty(PREFS_FOLDER_KEY, DEFAULT_PREFS_FOLDER);
			String home = System.getProperty("user.home", ".");
			// The separator check avoids a doubled separator when user.home already ends with one.
			userConfig = home + (home.endsWith(File.separator) ? "" : File.separator) + "Library" + File.separator + "Preferences"
					+ File.separator + prefsFolder;
		}

		if (!createDirectoryIfMissing(userConfig))
			return null;
		try {
			return new File(userConfig).getCanonicalPath();
		} catch (IOException ioex) {
			ioex.printStackTrace();
			return null;
		}
	}

	/**
	 * Install type 3 gets the name tfo.txp_mac under the package directory, any other type
	 * tfo.txp; the result is null when there is no package directory.
	 */
	public String getTxpPath() {
		String pDir = getPackageDirectory();
		if (pDir == null)
			return null;
		if (PlatformUtil.getInstallType() == 3) {
			return pDir + File.separator + "tfo" + ".txp" + "_mac";
		}
		return pDir + File.separator + "tfo" + ".txp";
	}
}
