/*
 * A Swing FileView for a JFileChooser that handles DavFileObject entries itself and passes other
 * files to an optional wrapped FileView. Names and system icons for DAV files come from the
 * chooser's FileSystemView, and on Mac and Linux every non-null file also takes the local icon
 * path. Icons chosen there, and those from the delegate, are cached in a Hashtable keyed by File
 * until clearIconCache replaces it. Under install type two, icons are grayed when a file cannot be
 * read in load mode or written in save mode, which requires the chooser to implement IFileDialog.
 */
package com.tf.common.control.impl;

import com.tf.common.util.PlatformUtil;
import com.tf.io.custom.provider.dav.DavFileObject;

import java.io.File;
import java.util.Hashtable;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.IconUIResource;

public class WebdavFileView extends FileView {

	/**
	 * Read once from a system property when the class loads; when it is true, each query prints a
	 * trace line to standard output.
	 */
	private static boolean verbose = Boolean.getBoolean("tfo.common.webdav.verbose");

	private final JFileChooser fileChooser;
	private final FileView delegate;

	/**
	 * Cache of icons keyed by Files.
	 */
	protected Hashtable iconCache = new Hashtable();

	/**
	 * Looked up from UIManager once per instance, so a later change of look and feel is not picked
	 * up, and a missing key leaves the field null.
	 */
	private final Icon directoryIcon = UIManager.getIcon("FileView.directoryIcon");
	private final Icon fileIcon = UIManager.getIcon("FileView.fileIcon");
	private final Icon computerIcon = UIManager.getIcon("FileView.computerIcon");
	private final Icon driveIcon = UIManager.getIcon("FileView.hardDriveIcon");

	private final String fileDescription = UIManager.getString("FileChooser.fileDescriptionText");
	private final String directoryDescription = UIManager.getString("FileChooser.directoryDescriptionText");

	public WebdavFileView(JFileChooser fc, FileView parent) {
		// A null chooser is rejected because every lookup goes through its FileSystemView, while a
		// null delegate is allowed and only ends delegation.
		if (fc == null) {
			throw new IllegalArgumentException("filechooser must not null");
		}
		this.fileChooser = fc;
		this.delegate = parent;
	}

	public void clearIconCache() {
		iconCache = new Hashtable();
	}

	public String getName(File f) {
		String fileName = null;
		if (f != null) {
			if (f instanceof DavFileObject) {
				fileName = getFileChooser().getFileSystemView().getSystemDisplayName(f);
			}
		}

		if (verbose) {
			System.out.println("[WebdavFileView].getName(" + f + ") fileName=" + fileName);
		}

		// A non-DAV file, or a DAV file without a display name, falls to the delegate; without a
		// delegate the result is null.
		if (fileName != null) {
			return fileName;
		} else if (delegate != null) {
			return delegate.getName(f);
		} else {
			return fileName;
		}
	}

	public String getDescription(File f) {

		if (verbose) {
			System.out.println("[WebdavFileView].getDescription(" + f + ") f.getName()=" + f.getName());
		}

		if (f != null && f instanceof DavFileObject) {
			return f.getName();
		} else if (f != null && delegate != null) {
			return delegate.getDescription(f);
		} else {
			return null;
		}
	}

	public String getTypeDescription(File f) {
		String type = getFileChooser().getFileSystemView().getSystemTypeDescription(f);
		// When the FileSystemView has no type text, directories and files get the look-and-feel
		// description strings instead.
		if (type == null) {
			if (f.isDirectory()) {
				type = directoryDescription;
			} else {
				type = fileDescription;
			}
		}
		return type;
	}

	public Icon getCachedIcon(File f) {
		return (Icon) iconCache.get(f);
	}

	public void cacheIcon(File f, Icon i) {
		if (f != null && i != null) {			
			iconCache.put(f, i);
		}
	}

	public Icon getIcon(File f) {

		if (verbose) {
			System.out.println("[WebdavFileView].getIcon(" + f + ")");
		}

		Icon icon = null;
		Icon cacheIcon = null;
		FileSystemView fsv = getFileChooser().getFileSystemView();

		// Because && binds tighter than ||, this branch is taken for any DAV file, or for any
		// non-null file on Mac or Linux.
		if (f != null && f instanceof DavFileObject || f != null && (PlatformUtil.isMac() || PlatformUtil.isLinux())) {
			cacheIcon = getCachedIcon(f);
			if (cacheIcon != null) {
				return cacheIcon;
			}

			icon = fileIcon;

			if (f != null) {
				if (fsv.isDrive(f)) {
					icon = driveIcon;
				} else if (fsv.isComputerNode(f)) {
					icon = computerIcon;
				} else if (f.isDirectory()) {
					if (f instanceof DavFileObject) {
						// DAV directories take the system icon, while local directories on Mac or
						// Linux get the look-and-feel directory icon.
						icon = fsv.getSystemIcon(f);
					} else {
						icon = directoryIcon;
					}
				} else {
					icon = fsv.getSystemIcon(f);
				}
			}
		} else {
			// Files outside the branch above go to the delegate. With no delegate, the icon comes
			// from the FileSystemView, or fileIcon is used when there is no view.
			if (f != null && delegate != null) {
				icon = delegate.getIcon(f);
			} else {
				if (PlatformUtil.isWindows() && fsv instanceof WebdavSystemView) {
					icon = fsv.getSystemIcon(f);
				} else if (PlatformUtil.isWindows()){
					icon = fsv.getSystemIcon(f);
				} else {
					if (fsv != null) {
						icon = fsv.getSystemIcon(f);						
					} else {
						icon = fileIcon;
					}
				}
			}
		}

		// Under this install type the chooser must be an IFileDialog. Files that cannot be read
		// when opening, or written when saving, are shown grayed.
		if (PlatformUtil.isInstallTypeTwo() && !f.isDirectory()) {
			IFileDialog fileDialog = (IFileDialog) fileChooser;
			// Load mode tests canRead and save mode tests canWrite; any other mode leaves the icon
			// as chosen.
			if (fileDialog.getMode() == IFileDialog.LOAD && !f.canRead()) {
				icon = toDisabledIcon(icon);
			} else if (fileDialog.getMode() == IFileDialog.SAVE && !f.canWrite()) {
				icon = toDisabledIcon(icon);
			}

		}
		
		// A grayed icon is cached too, and the next call for a DAV or Mac/Linux file returns it
		// before anything is recomputed. A null file or icon is not stored.
		cacheIcon(f, icon);

		return icon;
	}

	private Icon toDisabledIcon(Icon icon) {
		if (icon instanceof ImageIcon) {
			// Only an ImageIcon can be grayed, and it is wrapped as a UI resource; any other icon
			// is returned unchanged.
			return new IconUIResource(new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) icon).getImage())));
		}

		return icon;
	}

	public Boolean isHidden(File f) {

		if (verbose) {
			System.out.println("[WebdavFileView].isHidden(" + f + ")");
		}

		String name = f.getName();
		// Any name starting with a dot, such as ".profile", counts as hidden for every file type,
		// not only DAV files.
		if (name != null && name.length() > 0 && name.charAt(0) == '.') {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	private FileChooserUI getChooserUI() {
		return getFileChooser().getUI();
	}

	private JFileChooser getFileChooser() {
		return this.fileChooser;
	}
}
