package com.tf.common.control.impl;

import com.tf.common.util.PlatformUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.provider.nos.NosFileObject;

import java.io.File;
import java.util.Hashtable;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.IconUIResource;

/**
 * This is a utility sub-class of FileView. It provides icons and display names
 * for rendering File elements.
 * 
 */
public class CustomFileDialogFileView extends FileView {

	/** Set this to true to get verbose debugging console output. */
	private static boolean verbose = Boolean
			.getBoolean("tfo.common.webdav.verbose");

	/** It is necessary. */
	private final JFileChooser chooser;

	/** It will be optional. */
	private final FileView delegateView;

	/**
	 * Caches the icons looked up per file.
	 */
	protected Hashtable iconCache = new Hashtable();

	private final Icon directoryIcon;

	private final Icon disabledDirectoryIcon;

	private final Icon fileIcon;

	private final Icon computerIcon;

	private final Icon driveIcon;

	private final String fileDescription;

	private final String directoryDescription;

	/**
	 * Creates a file view for the given chooser, delegating to the given
	 * view for files that are not custom file objects.
	 */
	public CustomFileDialogFileView(JFileChooser chooser, FileView view) {
		// Icons and texts are read from UIManager once, so a later look-and-feel change does not
		// affect this view.
		directoryIcon = UIManager.getIcon("FileView.directoryIcon");
		disabledDirectoryIcon = toDisabledIcon(directoryIcon);
		fileIcon = UIManager.getIcon("FileView.fileIcon");
		computerIcon = UIManager.getIcon("FileView.computerIcon");
		driveIcon = UIManager.getIcon("FileView.hardDriveIcon");
		fileDescription = UIManager.getString("FileChooser.fileDescriptionText");
		directoryDescription = UIManager
				.getString("FileChooser.directoryDescriptionText");

		// The chooser is required. The delegate view may be null, in which case the methods fall
		// back or return null.
		if (chooser == null)
			throw new IllegalArgumentException("filechooser must not null");
		this.chooser = chooser;
		this.delegateView = view;
	}

	/**
	 * Replaces the table instead of clearing it. This is how changed permissions or icons become
	 * visible again.
	 */
	public void clearIconCache() {
		iconCache = new Hashtable();
	}
	
	/**
	 * Return a file's name using the relevant CustomFileSystemView call.
	 * 
	 * @param f
	 * @return String The name of file according to the file system.
	 */
	public String getName(File f) {
		String fileName = null;
		// For custom objects the chooser's view must be a CustomFileDialogFileSystemView. Any
		// exception yields null, and the delegate is not consulted.
		if (f != null && f instanceof CustomFileObject) {
			try {
				CustomFileDialogFileSystemView at = (CustomFileDialogFileSystemView) (getChooser()
						.getFileSystemView());
				fileName = at.getSystemDisplayName(f);
				if (verbose){
					System.err
							.println("[CustomFileDialogFileView].getName(File) file instanceof CustomFileObject === end");
				}
			} catch (Exception e) {
				if (verbose){
					System.err
							.println("===============================================================");
					e.printStackTrace();
					System.err
							.println("===============================================================");
				}
			}
			return fileName;
		}
		

		if (verbose){
			System.out.println("[CustomFileDialogFileView].getName(" + f
					+ ") fileName=" + fileName);
		}
		
		if (fileName == null && delegateView != null){
			if (verbose){
				System.err
						.println("[CustomFileDialogFileView].getName(File) file instanceof CustomFileObject = false");
			}			
			return delegateView.getName(f);
		}
		
		return fileName;
	}

	/**
	 * Return description of file. It simply returns the file name for
	 * custom file objects. @param f @return String
	 * Description of file suitable for end-user display.
	 */
	public String getDescription(File f) {
		if (verbose){
			System.out
					.println("[CustomFileDialogFileView].getDescription(" + f
							+ ") f.getName()=" + f.getName());
		}
		if (f != null && f instanceof CustomFileObject){
			return f.getName();
		}
		
		if (f != null && delegateView != null){
			return delegateView.getDescription(f);
		}
		return null;
	}

	/**
	 * Return type of file using system file info. @param f @return String File type description.
	 */

	public String getTypeDescription(File f) {
		// The system description is tried first. Null falls back to the generic directory or file
		// text.
		String type = getChooser().getFileSystemView().getSystemTypeDescription(f);

		if (type == null) {
			if (f.isDirectory()) {
				type = directoryDescription;
			} else {
				type = fileDescription;
			}
		}
		return type;
	}

	/**
	 * Icons are keyed by File, so files with equal paths share a cache entry.
	 */
	public Icon getCachedIcon(File f) {
		if (f == null)
			return null;
		return (Icon) iconCache.get(f);
	}

	public void cacheIcon(File f, Icon icon) {
		if (f == null || icon == null)
			return;
		iconCache.put(f, icon);
	}
	/**
	 * Return suitable icon for the type of file denoted by 'f'. This method
	 * must decide whether f is a drive, folder, or simple file, and return an
	 * appropriate icon. @param f @return Icon suitable for the file type, if
	 * possible.
	 */
	public Icon getIcon(File f) {

	if (verbose){	
			System.out.println("[CustomFileDialogFileView].getIcon(" + f
					+ ")");
		}
		
		Icon icon = null;
		// This cast requires the chooser's view to be a CustomFileDialogFileSystemView; any other
		// view throws ClassCastException here.
		CustomFileDialogFileSystemView fsv = (CustomFileDialogFileSystemView) getChooser()
				.getFileSystemView();

		// If file is a CustomFileObject, let the FSV determine the icon.
		// If file is on a different platform just take a stab at it.

		if ((f != null && f instanceof CustomFileObject)
				|| (f != null && (PlatformUtil.isMac() || PlatformUtil.isLinux()))) {
			icon = getCachedIcon(f);
			if (icon != null)
				return icon;

			icon = fileIcon;
			if (f != null) {
				if (fsv.isDrive(f)) {
					icon = driveIcon;
				} else if (fsv.isComputerNode(f)) {
					icon = computerIcon;
				} else if (f.isDirectory()) {
					 if (f instanceof CustomFileObject) {
						try {
							// Attempt to get system icon
							icon = fsv.getSystemIcon(f);
						} catch (Exception e) {
							// A failed system icon lookup for a custom directory shows the grayed
							// directory icon.
							if (verbose)
								e.printStackTrace();
							// fall back to the disabled directory icon
							icon = disabledDirectoryIcon;
						}
					} else {
						icon = directoryIcon;
					}
				} else {
					// For none CustomFileObjects, must be a system file
					// let's get the system icon.
					icon = fsv.getSystemIcon(f);
				}
			}
		} else if (f != null && delegateView != null) {
			icon = delegateView.getIcon(f);
		} else if (PlatformUtil.isWindows()
				&& fsv instanceof CustomFileDialogFileSystemView) {
			icon = fsv.getSystemIcon(f);
		} else {
			// So we just hope there is a system icon that it could return.
			if (PlatformUtil.isWindows()) {
				icon = fsv.getSystemIcon(f);
			}
			else if (fsv != null) {
				icon = fsv.getSystemIcon(f);
			}else {
				icon = fileIcon;
			}
		}

		// For files only, the icon is grayed when the file is unreadable in mode 0 or unwritable
		// in mode 1. The chooser must be a SwingFileDialog. The grayed icon is cached, so later
		// permission changes appear only after clearIconCache.
		if(PlatformUtil.isInstallTypeTwo() && !f.isDirectory()){
			SwingFileDialog sfd = (SwingFileDialog)chooser;
			
			boolean canRead = false;
			boolean canWrite = false;
			
			// NosFileObject provides a cached write permission
			if(f instanceof NosFileObject) {
				canRead = f.canRead();
				canWrite = ((NosFileObject) f).cachedCanWrite();
			} else {
				canRead = f.canRead();
				canWrite = f.canWrite();
			}
			
			if(sfd.getMode() == IFileDialog.LOAD && !canRead){
				icon = toDisabledIcon(icon);
			}else if(sfd.getMode() == IFileDialog.SAVE && !canWrite){
				icon = toDisabledIcon(icon);
			}	
		}
		
		cacheIcon(f, icon);
		return icon;
	}
	
	/**
	 * Only ImageIcon can be grayed; any other icon is returned unchanged.
	 */
	private Icon toDisabledIcon(Icon icon){
		if(icon instanceof ImageIcon){
			icon = new IconUIResource(new ImageIcon(GrayFilter.createDisabledImage(((
				ImageIcon) icon).getImage())));
			return icon;
		}
		return icon;
	}

	/**
	 * Names starting with '.' count as hidden; an empty name does not.
	 */
	public Boolean isHidden(File f) {
		if (verbose) {
			System.out.println("[CustomFileDialogFileView].isHidden(" + f + ")");
		}
		String fileName = f.getName();
		if (fileName != null && fileName.length() > 0 && fileName.charAt(0) == '.')
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}

	private FileChooserUI getChooserUI() {
		return getChooser().getUI();
	}

	private JFileChooser getChooser() {
		return chooser;
	}
}
