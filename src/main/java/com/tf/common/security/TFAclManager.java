/*
 * Holds one process-wide table of permissions read from a properties file and answers integer
 * lookups on it. loadUserAcl builds a fresh table and swaps it in only after reading ends, and
 * lookups lock the same instance. A reader therefore sees either the old table or the new one.
 */
package com.tf.common.security;

import com.tf.common.security.acl.AclManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The ACL manager shared by the whole program.
 */
public class TFAclManager implements AclManager {

	private static final TFAclManager instance = new TFAclManager();

	private Properties permissions = new Properties();

	public static AclManager getAclManager() {
		return instance;
	}

	private TFAclManager() {
	}

	/**
	 * Replaces the permissions held with those of the file. A file that can't be read leaves
	 * none set.
	 */
	public synchronized void loadUserAcl(String user, String aclFile) {
		Properties loaded = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(aclFile);
			loaded.load(in);
		} catch (IOException e) {
			System.err.println("[TFAclManager] can't read ACL file " + aclFile + ": " + e.getMessage());
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException ignored) {}
			}
		}
		this.permissions = loaded;
	}

	public synchronized int getPermission(String key) {
		// A null key and a key missing from the file both give 0.
		String value = key == null ? null : permissions.getProperty(key);
		if (value == null) {
			return 0;
		}
		try {
			// Trimming makes " 2 " read as 2; a non-number such as "yes" falls to the catch and
			// gives 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getAclState(String aclPath) {
		int state = getPermission(aclPath);
		// Anything that reads as 0 comes out as 1: an unlisted key, an explicit 0 or a non-number.
		return state == 0 ? 1 : state;
	}
}
