package com.tf.io.custom;

import java.util.Iterator;
import java.util.Map;

/**
 * One registered custom file system: its uri, the root path under it, the protocol that serves
 * it and the login to use. The entries are kept in CustomFileSystem.getFileSystemInfos(), keyed
 * by uri.
 */
public class CustomFileSystemInfo {

	/**
	 * The provider package that serves this file system.
	 */
	public String aliasProtocol;

	private String uri;
	private String rootPath;
	private String realProtocol;
	private boolean showFileDialog;
	private String rootDisplayName;
	private String username;
	private String password;

	/**
	 * Configured entries stay registered for the whole run.
	 */
	private boolean permanent;

	private CustomFileSystemInfo(String uri, String rootPath, String realProtocol, String showRootPath,
			String rootPathAlias, String login, boolean permanent, String password) {
		this.uri = uri;
		this.rootPath = rootPath == null ? "" : rootPath;
		this.realProtocol = realProtocol == null ? "" : realProtocol;
		this.aliasProtocol = this.realProtocol;
		this.showFileDialog = showRootPath != null && showRootPath.trim().equalsIgnoreCase("true");
		this.rootDisplayName = rootPathAlias == null ? "" : rootPathAlias;
		this.username = login == null ? "" : login;
		this.password = password == null ? "" : password;
		this.permanent = permanent;
	}

	public static CustomFileSystemInfo addCustomFileSystemInfo(String uri, String rootPath, String realProtocol,
			String showRootPath, String rootPathAlias, String login, boolean permanent, String password) {
		CustomFileSystemInfo info = new CustomFileSystemInfo(uri, rootPath, realProtocol, showRootPath,
				rootPathAlias, login, permanent, password);
		CustomFileSystem.getFileSystemInfos().put(uri, info);
		return info;
	}

	/**
	 * Registers a file system found at run time; it is not shown in the file dialog.
	 */
	public static CustomFileSystemInfo addCustomFileSystemInfo(String uri, String rootPath, String login,
			String password, String protocol) {
		return addCustomFileSystemInfo(uri, rootPath, protocol, "false", "", login, false, password);
	}

	public static CustomFileSystemInfo addCustomFileSystemInfo(String uri, String login, String password,
			String protocol) {
		return addCustomFileSystemInfo(uri, "", login, password, protocol);
	}

	public static void removeCustomFileSystemInfo(String uri) {
		Map infos = CustomFileSystem.getFileSystemInfos();
		synchronized (infos) {
			CustomFileSystemInfo info = (CustomFileSystemInfo) infos.get(uri);
			if (info != null && !info.permanent) {
				infos.remove(uri);
			}
		}
	}

	/**
	 * Returns the entry whose uri the path starts with, the last one in key order when several
	 * do (the longest of nested uris), or null.
	 */
	public static CustomFileSystemInfo getCustomFileSystemInfo(String path) {
		if (path == null) {
			return null;
		}
		CustomFileSystemInfo found = null;
		Map infos = CustomFileSystem.getFileSystemInfos();
		synchronized (infos) {
			Iterator it = infos.values().iterator();
			while (it.hasNext()) {
				CustomFileSystemInfo info = (CustomFileSystemInfo) it.next();
				if ((path + "/").startsWith(info.getUri())) {
					found = info;
				}
			}
		}
		return found;
	}

	public static String getUri(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? "" : info.getUri();
	}

	public static String getRootPath(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? "" : info.getRootPath();
	}

	public static String getRootDisplayName(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? "" : info.rootDisplayName;
	}

	public static String getUserName(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? "" : info.getUsername();
	}

	public static String getPassword(String path) {
		CustomFileSystemInfo info = getCustomFileSystemInfo(path);
		return info == null ? "" : info.password;
	}

	public String getUri() {
		return uri;
	}

	public String getRootPath() {
		return rootPath;
	}

	public String getRealProtocol() {
		return realProtocol;
	}

	public boolean isShowFileDialog() {
		return showFileDialog;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String toString() {
		return "CustomFileSystemInfo[uri=" + uri + ", rootPath=" + rootPath + ", realProtocol=" + realProtocol
				+ ", showFileDialog=" + showFileDialog + ", rootDisplayName=" + rootDisplayName + ", user="
				+ username + "]";
	}
}
