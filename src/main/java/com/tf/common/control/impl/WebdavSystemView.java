package com.tf.common.control.impl;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.HttpUtils;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.TFSystemUtil;
import com.tf.io.custom.provider.InvalidFileObject;
import com.tf.io.custom.provider.dav.DavFileObject;

import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import sun.awt.shell.ShellFolder;

public class WebdavSystemView extends FileSystemView {

	/**
	 * Turned on with the system property tfo.common.webdav.verbose.
	 */
	private static boolean verbose = Boolean
			.getBoolean("tfo.common.webdav.verbose");

	private final FileSystemView delegateView;
	private final String rootUri;
	private final String rootPath;
	private final String username;
	private final String password;
	private final DavFileObject homeDirectory;
	private Hashtable rootCache = new Hashtable();

	private static final String newFolderName = UIManager
			.getString("FileChooser.other.newFolder");
	private static final String newFolderSubsequentName = UIManager
			.getString("FileChooser.other.newFolder.subsequent");
	private final String fileDescription = UIManager
			.getString("FileChooser.fileDescriptionText");
	private final String directoryDescription = UIManager
			.getString("FileChooser.directoryDescriptionText");

	private static Icon directoryIcon = null;
	private static Icon genericIcon = null;
	private static Icon defaultFileIcon = (Icon) loadIcon(IFileDialog.class,
			"/com/tf/common/control/images/ico_misc.jpg");

	/**
	 * Keyed by lowercase extension without the dot. The coltype keys are not extensions and are
	 * looked up by those names.
	 */
	private static final Map iconsByExtension = Collections
			.synchronizedMap(new HashMap());
	static {
		Object ppticon = loadIcon(IFileDialog.class, "/com/tf/common/control/images/ico_show.jpg");
		iconsByExtension.put("ppt", ppticon);
		iconsByExtension.put("pps", ppticon);
		Object xlsicon = loadIcon(IFileDialog.class, "/com/tf/common/control/images/ico_calc.jpg");
		iconsByExtension.put("xls", xlsicon);
		iconsByExtension.put("xlt", xlsicon);
		iconsByExtension.put("csv", xlsicon);
		Object docicon = loadIcon(IFileDialog.class, "/com/tf/common/control/images/ico_write.jpg");
		iconsByExtension.put("doc", docicon);
		iconsByExtension.put("dot", docicon);
		iconsByExtension.put("xml", docicon);
		iconsByExtension.put("xmx", docicon);
		iconsByExtension.put("rtf", docicon);
		Object pdfIcon = loadIcon(IFileDialog.class, "/com/tf/common/control/images/ico_pdf.jpg");
		iconsByExtension.put("pdf", pdfIcon);
		iconsByExtension.put("ps", pdfIcon);
		Object imgIcon = loadIcon(IFileDialog.class, "/com/tf/common/control/images/ico_pict.jpg");
		iconsByExtension.put("gif", imgIcon);
		iconsByExtension.put("jpg", imgIcon);
		iconsByExtension.put("jpeg", imgIcon);
		iconsByExtension.put("bmp", imgIcon);
		iconsByExtension.put("wmf", imgIcon);
		iconsByExtension.put("emf", imgIcon);
		iconsByExtension.put("png", imgIcon);
		iconsByExtension.put("tif", imgIcon);
		iconsByExtension.put("tiff", imgIcon);
		iconsByExtension.put("pict", imgIcon);
		iconsByExtension.put("pct", imgIcon);
		Object zipIcon = loadIcon(IFileDialog.class, "/com/tf/common/control/images/ico_zip.jpg");
		iconsByExtension.put("zip", zipIcon);
		iconsByExtension.put("gz", zipIcon);

		Object ico_coltype0 = loadIcon(IFileDialog.class,
				"/com/tf/common/control/images/ico_coltype0.gif");
		Object ico_coltype1 = loadIcon(IFileDialog.class,
				"/com/tf/common/control/images/ico_coltype1.gif");
		Object ico_coltype2 = loadIcon(IFileDialog.class,
				"/com/tf/common/control/images/ico_coltype2.gif");
		Object ico_coltype3 = loadIcon(IFileDialog.class,
				"/com/tf/common/control/images/ico_coltype3.gif");
		Object ico_coltype4 = loadIcon(IFileDialog.class,
				"/com/tf/common/control/images/ico_coltype4.gif");

		iconsByExtension.put("coltype0", ico_coltype0);
		iconsByExtension.put("coltype1", ico_coltype1);
		iconsByExtension.put("coltype2", ico_coltype2);
		iconsByExtension.put("coltype3", ico_coltype3);
		iconsByExtension.put("coltype4", ico_coltype4);
	}

	private File[] cachedRoots = null;
	private String onlineUrl = System.getProperty("tfo.online.url",
			"http://office.example");

	public WebdavSystemView(FileSystemView fsv, String rootUri, String rootPath,
			String username, String password) throws IllegalAccessError,
			IOException {
		// A trailing slash is ensured so getSystemDisplayName can append a root name directly.
		if (!onlineUrl.endsWith("/"))
			onlineUrl += "/";

		if (verbose)
			System.out.println("[WebdavSystemView](" + fsv.getClass().getName()
					+ "," + rootUri + "," + rootPath + ",,)");
		try {
			this.delegateView = fsv;
			this.rootUri = rootUri;
			this.rootPath = rootPath;
			this.username = username;
			this.password = password;
			// The home directory is a single WebdavRoot built here. Construction failures are
			// logged and rethrown to the caller.
			this.homeDirectory = new WebdavRoot(rootUri + rootPath, username,
					password);
			if (verbose)
				System.out.println("Homedir : " + homeDirectory);
		} catch (IllegalAccessError ia) {
			System.err.println(ia.toString());
			ia.printStackTrace();
			throw ia;
		} catch (IOException ioe) {
			System.err.println(ioe.toString());
			ioe.printStackTrace();
			throw ioe;
		}
	}

	/**
	 * Maps a directory path to its File[] listing and is shared by getFiles, createFileObject and
	 * createNewFolder.
	 */
	private final Map childCache = Collections.synchronizedMap(new HashMap());

	public File createFileObject(File dir, String filename) {
		if (verbose) {
			System.out.println("[WebdavSystemView].createFileObject(" + dir
					+ "," + filename + ")");
		}
		File file = null;
		if (dir == null) {
			file = new File(filename);
		} else if (dir instanceof DavFileObject) {
			// "." and ".." are answered locally, before any remote lookup.
			if (filename.equals("."))
				return dir;
			else if (filename.equals(".."))
				return dir.getParentFile();

			try {
				String dirname = dir.getCanonicalPath();
				// && binds tighter than ||, so this reads as (install type two on a Mac with dir a
				// WebdavRoot) or isSingleToken on the wrapped name. Any name that passes neither
				// test yields InvalidFileObject instead of a remote file.
				if (PlatformUtil.isInstallTypeTwo() && PlatformUtil.isMac()
						&& dir instanceof WebdavRoot
						|| TFSystemUtil
								.isSingleToken("CHAN" + filename + "CHAN")) {
					String filepath = dirname;
					if (dirname.endsWith(DavFileObject.SEPARATOR))
						filepath += filename;
					else
						filepath = filepath + DavFileObject.SEPARATOR + filename;

					if (verbose) {
						System.err.println("[WebdavSystemView].createFileObject("
								+ "," + filename + ") filepath=" + filepath);
					}
					// Reuse the child from the cached listing when the names match. On a miss, a
					// new object is built and the listing is dropped, so the next getFiles fetches
					// the directory again.
					if (this.childCache.get(dir.getPath()) != null) {
						File[] cacheFile = (File[]) childCache.get(dir
								.getPath());
						for (int i = 0; i < cacheFile.length; i++) {
							if (filename.equals(cacheFile[i].getName())) {
								file = cacheFile[i];
								break;
							}
						}
						if (file == null) {
							file = createDavFile((DavFileObject) dir, filepath,
									this.username, this.password);
							childCache.remove(dir.getPath());
						}
					} else {
						file = createDavFile((DavFileObject) dir, filepath,
								this.username, this.password);
					}
				} else {
					return InvalidFileObject.getInstance();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		} else {
			file = new File(dir, filename);
		}

		if (verbose)
			System.out.println("End = WebdavSystemView - CreateFileObject");

		return file;
	}

	/**
	 * Creates a File object from the given path.
	 * 
	 * @param path
	 *            the path to the desired File
	 */
	public File createFileObject(String path) {
		/*
		 * Here we build a File or a DavFileObject depending on the content of
		 * the path string. If it is an http URL, we need to resolve the path
		 * into a DavFileObject. If it's just a plain old file path, just use the
		 * default implementation, which creates a local File.
		 */
		try {
			// A URL with fewer path segments than the root, such as a server root, is left to the default view.
			if (PlatformUtil.isInstallTypeTwo() && HttpUtils.isRemotePath(path)
					&& path.split("/").length > 4) {
				String[] parts = path.split("/");
				String rootpath = parts[0] + "//" + parts[2] + "/" + parts[3]
						+ "/" + parts[4];
				File root;
				if (rootCache.get(rootpath) != null) {
					root = (File) rootCache.get(rootpath);
				} else {
					root = new WebdavRoot(rootpath, this.username, this.password);
					rootCache.put(rootpath, root);
				}

				// Segments from index 5 on are resolved one level at a time, and every level is
				// kept in rootCache under its parent path plus "/" plus the segment. clearCache
				// empties only childCache, so these entries stay for the life of the view.
				for (int i = 5; i < parts.length; i++) {
					String cachePath = root.getAbsolutePath() + "/" + parts[i];
					if (rootCache.get(cachePath) != null) {
						root = (File) rootCache.get(cachePath);
					} else {
						root = this.createFileObject(root, parts[i]);
						// a segment that failed to resolve gives the default view's file
						if (root == null)
							return super.createFileObject(path);
						rootCache.put(cachePath, root);
					}
				}
				return root;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return super.createFileObject(path);
	}

	/**
	 * Reads the whole resource into memory. It answers null for a missing or empty resource or on
	 * a read error, so map entries may be null.
	 */
	private static Object loadIcon(Class clazz, String resource) {
		Object image = null;

		try {
			InputStream in = clazz.getResourceAsStream(resource);
			if (in == null) {
				return null;
			}
			BufferedInputStream bin = new BufferedInputStream(in);

			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

			int d;
			byte[] buf = new byte[1024];

			while ((d = bin.read(buf)) > 0) {
				baos.write(buf, 0, d);
			}
			bin.close();

			baos.flush();
			byte[] bResource = baos.toByteArray();
			if (bResource.length == 0) {
				System.err.println("warning: " + resource + " is zero-length");
				return null;
			}
			image = new ImageIcon(bResource);
		} catch (IOException ioex) {
			System.err.println(ioex.toString());
			return null;
		}
		return image;
	}

	/**
	 * Gets the icon, known to the system, for the passed-in file.
	 * 
	 * @param file
	 *            the passed-in file to check icon support for
	 */

	/*
	 * Here we provide icons depending on the content of the file. If it is an
	 * http URL, we need a special icon. If it's just a plain old file path,
	 * just use the default implementation, which provides a local file icon.
	 */
	public Icon getSystemIcon(File file) {
		if (verbose) {
			System.out.println("[WebdavSystemView].getSystemIcon(" + file);
		}

		// ok...get an icon, first one for files, then another for directories.
		if (this.delegateView != null && directoryIcon == null) {
			try {
				File f = File.createTempFile("tfo", ".tmp");
				// The delegate icon is used only when the bundled resource failed to load.
				if (defaultFileIcon == null) {
					defaultFileIcon = this.delegateView.getSystemIcon(f);
				}
				f = f.getParentFile();
				directoryIcon = this.delegateView.getSystemIcon(f);
				if (directoryIcon == null) {
					directoryIcon = (Icon) UIManager
							.getIcon("FileView.directoryIcon");
				}
			} catch (IOException ioe) {
			}
		}

		// Local files go to the delegate except on Mac and Linux. Those platforms, and all WebDAV
		// files, use the extension map below.
		if (!(file instanceof DavFileObject) && !PlatformUtil.isMac()
				&& !PlatformUtil.isLinux()) {
			return (this.delegateView != null) ? this.delegateView
					.getSystemIcon(file) : super.getSystemIcon(file);
		} else {
			if (file.isDirectory()) {
				if (verbose)
					System.out.println("isDirectory : " + file);
				// Local directories get the shared directory icon. WebDAV directories fall through
				// to the extension lookup.
				if (!(file instanceof DavFileObject))
					return directoryIcon;

				DavFileObject davFile = (DavFileObject) file;

				if (verbose)
					System.out.println("isDavFileObject : "
							+ (file instanceof DavFileObject));
				if (verbose)
					System.out.println("isMac : " + PlatformUtil.isMac());
				if (verbose)
					System.out.println("isLinux : " + PlatformUtil.isLinux());
			}

			final String name = file.getName();
			final int pos = name.lastIndexOf(".");
			if (verbose)
				System.out.println(name + "," + pos);
			if (pos < 0) {
				return defaultFileIcon;
			}

			// assuming the string after the last "." is the extension here..
			try {
				// The lookup is case sensitive. "a.b.doc" gives "doc", while "X.DOC" or a name
				// ending in "." falls back to defaultFileIcon.
				String ext = name.substring(pos + 1);
				Icon result = (Icon) iconsByExtension.get(ext);
				return (result != null) ? result : defaultFileIcon;
			} catch (Throwable t) {
				if (DebugLog.enabled) {
					t.printStackTrace();
				}
				return defaultFileIcon;
			}
		}
	}

	/**
	 * Creates a new folder with a default folder name.
	 */
	/*
	 * Here we create a new folder. If it is an http URL, we need to create it
	 * in the remote server. If it is just a plain old file path, just use the
	 * default implementation, which creates a local file.
	 */
	public File createNewFolder(File containingDir) throws IOException {
		if (verbose) {
			System.out.println("[WebdavSystemView].createNewFolder("
					+ containingDir + ")");
		}
		// A null containingDir also takes this branch, because instanceof is false for null.
		if (!(containingDir instanceof DavFileObject)) {
			return delegateView.createNewFolder(containingDir);
		}

		try {
			if (containingDir == null) {
				throw new IOException("Containing directory is null:");
			}

			List filenameList = Arrays.asList(containingDir.list());
			String name = newFolderName;
			int i = 2;
			// Naming starts with newFolderName, then tries the subsequent pattern with 2, 3 and so
			// on. It stops at 99 even if that name is still taken.
			while (filenameList.contains(name) && i < 100) {
				name = MessageFormat.format(newFolderSubsequentName,
						new Object[] { new Integer(i) });
				i++;
			}
			String filename = resolvePath(containingDir, name);
			DavFileObject newFolder = createDavFile(
					(DavFileObject) containingDir, filename, this.username,
					this.password);

			if (verbose) {
				System.out
						.println("new folder : " + newFolder.toString()
								+ " exist=" + newFolder.exists());
			}
			try {
				// The parent's listing is only dropped when mkdirs reports success. The folder
				// object is returned either way.
				if (newFolder.mkdirs()) {
					// Remove from cache the parent of the directory which has
					// been created
					// so it can be refreshed.
					childCache.remove(containingDir.getAbsolutePath());
					if (verbose)
						System.out.println("succeeded.");
				}
			} catch (Exception e) {
				if (verbose)
					System.err.println("failed.");
				IOException ioe = new IOException(e.getMessage());
				ioe.initCause(e);
				throw ioe;
			}
			return newFolder;

		} catch (IOException ioe) {
			throw ioe;
		} catch (Exception e) {
			System.err.println(e.toString());
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Resolve the full pathname of a new folder given the parent/containing
	 * directory and the folder name.
	 * 
	 * @param parent
	 *            The parent of the folder.
	 * @param newFolderName
	 *            The folder name to add to the parent/containing dir.
	 * @return the new full path name, ending with a separator.
	 */
	private String resolvePath(File parent, String newFolderName)
			throws IOException {
		String path2 = newFolderName;
		if (!path2.endsWith(DavFileObject.SEPARATOR)) {
			path2 += DavFileObject.SEPARATOR;
		}

		String parStr = parent.getCanonicalPath();
		if (parStr.endsWith(DavFileObject.SEPARATOR))
			path2 = parStr + path2;
		else
			path2 = parStr + DavFileObject.SEPARATOR + path2;

		return path2;
	}

	/**
	 * Returns the file system roots.
	 */
	/*
	 * The WebDAV root is added to the local roots: as the first entry on a
	 * Mac, as the last entry elsewhere.
	 */
	public File[] getRoots() {
		if (verbose)
			System.out.println("[WebdavSystemView].getRoots()");
		try {
			if (cachedRoots == null) {
				if (verbose)
					System.out.println("[None cachedRoots]");
				File[] roots = delegateView.getRoots();
				try {
					// A non-empty ShellFolder list replaces the delegate's roots. Any Throwable
					// from this internal API is ignored, and the delegate's roots are kept.
					File[] newRoots = (File[]) ShellFolder
							.get("fileChooserComboBoxFolders");
					if (newRoots != null && newRoots.length > 0)
						roots = newRoots;
				} catch (Throwable t) {
				}
				// One slot more than the local roots, for the WebDAV root. The array is built
				// once, and later calls return the same array.
				cachedRoots = new File[roots.length + 1];
				if (verbose) {
					DebugLog.log("[WebdavSystemView].getRoots() "
							+ roots.length + " local roots found");
				}

				if (PlatformUtil.isMac()) {
					if (verbose)
						System.out.println("Mac Root URI : " + rootUri);
					if (verbose)
						System.out.println("Mac Root Path : " + rootPath);
					cachedRoots[0] = new WebdavRoot(rootUri + rootPath,
							username, password);
					System.arraycopy(roots, 0, cachedRoots, 1, roots.length);
				} else {
					System.arraycopy(roots, 0, cachedRoots, 0, roots.length);
					cachedRoots[cachedRoots.length - 1] = new WebdavRoot(rootUri
							+ rootPath, this.username, this.password);
				}
			}
		} catch (Exception e) {
			System.err.println(e.toString());
			e.printStackTrace();
			// Without the WebDAV root the local roots are given, and the next call builds it again.
			cachedRoots = null;
			return delegateView.getRoots();
		}
		return cachedRoots;
	}

	/**
	 * Determines if the given file is a directory.
	 * 
	 * @param f
	 *            the File to test for directory-ness
	 */

	/*
	 * Exceptions are reported and answered with false.
	 */
	public Boolean isDirectory(File f) {
		try {
			return f.isDirectory() ? Boolean.TRUE : Boolean.FALSE;
		} catch (Exception e) {
			System.err.println(e.toString());
			e.printStackTrace();
			return Boolean.FALSE;
		}
	}

	public String getSystemDisplayName(File f) {
		if (verbose && DebugLog.enabled)
			System.out.println("[WebdavSystemView].getSystemDisplayName(" + f
					+ ")");

		try {
			if (f instanceof WebdavRoot) {
				// With the Mac OS X flag set, only the bare name is shown. Otherwise the name is
				// prefixed with onlineUrl.
				if (PlatformUtil.isMacOsXFlag())
					return f.getName();
				else
					return onlineUrl + f.getName();
			} else if (f instanceof DavFileObject) {
				return f.getName();
			} else {
				return (this.delegateView != null) ? this.delegateView
						.getSystemDisplayName(f) : super
						.getSystemDisplayName(f);
			}
		} catch (Exception e) {
			System.err.println(e.toString());
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns a system-dependent string type description of a file (i.e. "JPEG
	 * Image").
	 * 
	 */
	public String getSystemTypeDescription(File f) {
		if (verbose)
			System.out.println("[WebdavSystemView].getSystemTypeDescription("
					+ f + ")");
		if (f instanceof DavFileObject) {
			if (f.isDirectory())
				return directoryDescription;
			else
				return fileDescription;
		} else
			return delegateView.getSystemTypeDescription(f);
	}

	/**
	 * Returns true if this File is a file system, and false if not. Remote
	 * files always count as a file system.
	 * 
	 */
	public boolean isFileSystem(File f) {
		if (verbose)
			System.out.println("[WebdavSystemView].isFileSystem(" + f + ")");

		if (f instanceof DavFileObject)
			return true;
		else
			return delegateView.isFileSystem(f);
	}

	public boolean isHiddenFile(File file) {
		if (verbose)
			System.out.println("[WebdavSystemView].isHiddenFile(" + file + ")");
		return file.isHidden();
	}

	public boolean isFileSystemRoot(File dir) {
		if (verbose)
			System.out.println("[WebdavSystemView].isFileSystemRoot(" + dir
					+ ")");
		boolean isWebdavRoot = dir instanceof WebdavRoot;

		if (verbose)
			System.out.println("[WebdavSystemView].isWebdavRoot(" + dir
					+ ") : " + isWebdavRoot);
		// A WebdavRoot counts as a file system root before the base check is consulted.
		if (isWebdavRoot)
			return true;
		else if (super.isFileSystemRoot(dir))
			return true;
		else
			return false;
	}

	public boolean isDrive(File dir) {
		if (verbose)
			System.out.println("[WebdavSystemView].isDrive(" + dir + ")");

		if (dir instanceof DavFileObject)
			return false;
		else
			return delegateView.isDrive(dir);
	}

	/**
	 * Is this a floppy drive?
	 * 
	 * @param dir
	 *            the local drive we want to test.
	 * @returns true if this is a floppy drive.
	 * 
	 * 
	 */
	public boolean isFloppyDrive(File dir) {
		if (verbose)
			System.out.println("[WebdavSystemView].isFloppyDrive(" + dir + ")");

		if (dir instanceof DavFileObject)
			return false;
		else
			return delegateView.isFloppyDrive(dir);
	}

	/**
	 * Is this a computer node?
	 * 
	 * @param dir
	 *            the local file.
	 * @returns true if this is a computer.
	 * 
	 * 
	 */
	public boolean isComputerNode(File dir) {
		if (verbose)
			System.out.println("[WebdavSystemView].isComputerNode(" + dir
					+ ")");

		if (dir instanceof DavFileObject)
			return false;
		else
			return delegateView.isComputerNode(dir);
	}

	/**
	 * Returns the home directory.
	 */
	public File getHomeDirectory() {
		if (verbose)
			System.out.println("[WebdavSystemView].getHomeDirectory()");
		return homeDirectory;
	}

	/**
	 * Returns the default directory.
	 */

	public File getDefaultDirectory() {
		if (verbose) {
			DavFileObject rootDir = homeDirectory;
			System.out.println("[WebdavSystemView].getDefaultDirectory()"
					+ " rootDir=" + rootDir);
		}

		return homeDirectory;
	}

	/**
	 * Synchronized so that the check-then-fill on childCache happens once per directory at a time.
	 */
	public synchronized File[] getFiles(File dir, boolean useFileHiding) {
		File[] fileArray = null;
		// Non-WebDAV directories bypass the cache and are listed directly. useFileHiding is not
		// applied on either path.
		if (!(dir instanceof DavFileObject)) {
			if (verbose)
				System.out.println("[WebdavSystemView].getFiles(" + dir + ",)"
						+ " local");
			return dir.listFiles();
		} else {
			if (verbose) {
				System.out.println("[WebdavSystemView].getFiles(" + dir + ","
						+ useFileHiding + ")");
			}
		}

		try {
			String parentPath = null;
			Hashtable fileMap = null;

			String path = dir.getPath();

			if (path.startsWith("http")) {
				path = path.replaceAll(rootUri, "");
			}
			// Listings are cached per dir.getPath() until clearCache runs or a miss in
			// createFileObject or a new folder removes them. A null listing is stored, but it
			// reads back as null, so it is fetched again on the next call.
			Object fileobj = childCache.get(dir.getPath());

			if (fileobj == null) {
				fileobj = dir.listFiles();
				if (verbose) {
					int length = fileobj != null ? ((File[]) fileobj).length
							: 0;
					System.out.println("[WebdavSystemView].getFiles() "
							+ length + " found in path=" + path);
				}
				childCache.put(dir.getPath(), fileobj);
			}

			fileArray = (File[]) fileobj;

		} catch (Exception e) {
			System.err.println(e.toString());
			e.printStackTrace();
		}

		return fileArray;
	}

	private static final DavFileObject createDavFile(
			DavFileObject containingDir, String filename, String username,
			String password) throws IOException {
		String dir = containingDir.getAbsolutePath();
		if (!dir.endsWith(DavFileObject.SEPARATOR)) {
			dir += DavFileObject.SEPARATOR;
		}
		String _filename = HttpUtils.getUrlWithoutUserInfo(filename).replaceFirst("%40", "@"); // filters out user info
		if (!_filename.startsWith(dir)) {
			filename = dir + filename;
		}
		return new DavFileObject(containingDir, filename, username, password);
	}

	public File getParentDirectory(File dir) {
		if (verbose) {
			System.out.println("[WebdavSystemView].getParentDirectory(" + dir
					+ ")");
		}

		if (dir == null) {
			return null;
		}

		File file = dir.getParentFile();

		// return the file itself if there is no parent e.g., the root of
		// the file server's tree.
		if (file == null && dir instanceof WebdavRoot) {
			return dir;
		} else {
			return file;
		}
	}

	/**
	 * Creates a file system root for the given file: the WebDAV root for
	 * remote files, the default root otherwise.
	 */
	protected File createFileSystemRoot(File f) {
		if (verbose)
			System.out.println("[WebdavSystemView].createFileSystemRoot(" + f
					+ ")");

		try {
			if (f instanceof DavFileObject) {
				if (verbose)
					System.out
							.println("[WebdavSystemView] - is DavFileObjectRoot ("
									+ f + ")");
				// Every WebDAV file maps to a fresh root built from the configured URI and path,
				// whatever its own location.
				return new WebdavRoot(rootUri + rootPath, this.username,
						this.password);
			} else {
				if (verbose)
					System.out
							.println("[WebdavSystemView] - is LocalFileRoot ("
									+ f + ")");
				return super.createFileSystemRoot(f);
			}
		} catch (Exception e) {
			System.err.println("createFileSystemRoot : " + e.toString());
			return null;
		}
	}

	public static final File createWebdavRoot(String rootUri, String rootPath,
			String username, String password) throws Exception {
		return new WebdavRoot(rootUri + rootPath, username, password);
	}

	private Window ownerWindow = null;

	public void setWindow(Window window) {
		ownerWindow = window;
	}

	public Window getWindow() {
		return ownerWindow;
	}

	public void clearCache() {
		childCache.clear();
	}

	public static class WebdavRoot extends DavFileObject {

		public WebdavRoot(String pathname, String username, String password)
				throws IOException {
			super(null, pathname, username, password);
			if (verbose)
				System.out.println("contstruct WebdavRoot : " + pathname);
		}

		/**
		 * java.io.File derives getParentFile from getParent, so this also makes getParentFile null
		 * for a root.
		 */
		public String getParent() {
			return null;
		}
	}

}
