/*
 * Wraps a Swing file chooser in a modal dialog that browses both local files and custom file
 * systems, and checks the user's choice before accepting it. show() sets the dialog type from
 * mode, builds and places the JDialog, blocks while it is visible, then reads the outcome from
 * returnValueListener. approveSelection, cancelSelection and window closing are what update that
 * outcome. Directory changes and selections pass through access checks from CustomFileSystem, and
 * an inaccessible current directory is replaced by a drive root. Filter specs given to setFilters
 * are kept in filterSpecs and, through the selected filter's index, add an extension to saved
 * names, while two property listeners keep fileName and the typed name in step with selection and
 * filter changes.
 */
package com.tf.common.control.impl;

import com.tf.common.control.OptionPaneDialog;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.HttpUtils;
import com.tf.common.util.ResourceBundleBase;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomRootFileObject;
import com.tf.io.custom.CustomWrappingFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.provider.InvalidFileObject;
import com.tf.io.custom.provider.abstractHttp.AbstractHttpFileObject;
import com.tf.io.custom.provider.http.HttpFileObject;
import com.tf.io.custom.provider.nos.NosRootFileObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.FileChooserUI;

/**
 * A file dialog built on JFileChooser with support for custom file systems.
 */
public class SwingFileDialog extends JFileChooser implements IFileDialog {
	/**
	 * Resolved once during class initialisation, and the first lookup loads the bundle. Static
	 * initialisers run in textual order, so the later resources = null initialiser clears that
	 * bundle again, and the next getResourceString call reloads it.
	 */
	static final String notFoundDiskText = getResourceString("IDS_NOT_FOUND_DISK");
	static final String canNotAccessText = getResourceString("IDS_CAN_NOT_ACCESS");
	/**
	 * Shared by all instances and used only on the NOS variant: while true, show() opens in the
	 * WEBTOP folder under the default directory, and the first approval clears it.
	 */
	private static boolean firstShow = true;
	/** flag for verbose debugging */
    protected static boolean verbose = Boolean.getBoolean("tfo.common.fd.verbose");
    
	/** resource bundle for showing string */
	protected static ResourceBundleBase resources = null;

	/** parent component */
	protected final Component parent;
	
	/** result of showDialog */
	protected int dialogResult = Integer.MIN_VALUE;
	
	/** file dialog's mode. */
	protected int mode = IFileDialog.LOAD;

	/** file name */
	protected String fileName = "";
	
	/** A listener to get back showDialogReturnValue */
	protected final ShowDialogReturnValue returnValueListener = new ShowDialogReturnValue(this);
		
	/** file filter specs */
	private String filterSpecs[][] = null;

	/**
	 * load the resource.
	 */
	protected final static void loadResources() {
		// If the bundle is missing, the trace is printed and resources keeps its previous value.
		// The class loader comes from this class, which is cached in selfClass.
		try {
			resources = ResourceBundleBase.getBundle(
					"com.tf.common.control.resources.SwingFileDialogResource",
					LocaleManager.getLocale(),
					(selfClass == null ? (selfClass = loadClassByName("com.tf.common.control.impl.SwingFileDialog")) : selfClass).getClassLoader());
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the resource string for the given key.
	 */
	protected final static String getResourceString(String key) {
		// This lazy load is still needed after class initialisation, because the resources
		// initialiser clears the bundle loaded for the text constants.
		if(resources == null) {
			loadResources();
		}
		return resources.getString(key);
	}

	/**
	 * Defaults to an untitled load dialog with the chooser's standard file system view.
	 */
	public SwingFileDialog(Component parent) {
		this(parent, "", IFileDialog.LOAD);
	}

	public SwingFileDialog(Component parent, String title, int mode) {
		this(parent, null, title, mode);
	}

	public SwingFileDialog(Component parent, FileSystemView view, String title,
			int mode) {
		CustomFileSystem.isCustomProtocolsEnabled();
		// useShellFolder is fixed to false, so the chooser is always told not to use shell
		// folders.
		final boolean useShellFolder = false;
		if(useShellFolder) {
			putClientProperty("FileChooser.useShellFolder", Boolean.TRUE);
		} else {
			putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
		}
		
		this.parent = parent;
		this.mode = mode;
		super.setDialogTitle(title);
		// A null view keeps the FileSystemView that the JFileChooser constructor set up.
		if(view != null) {
			super.setup(view);
		}
		// The first listener keeps fileName in step with every selection. The second rewrites the
		// typed name when the filter changes in save mode.
		addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, new CurrentFileNameSetter());
		addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, new SaveFileNameVerifier());
	}

	public String getFile() {
		try {
			if (verbose) {
				System.out.println("[SwingFileDialog].getFile() super.getSelectedFile()=" + super.getSelectedFile());
			}
			// With no selection, getSelectedFile returns null and the resulting exception becomes
			// a null result, as does any other failure.
			return super.getSelectedFile().getName();
		} catch(Exception e) {
			return null;
		}
	}

	public String[] getFileNames() {
		try {
			// Only names are returned, without their directories, and any failure yields null
			// rather than a partial list.
			File[] files = super.getSelectedFiles();
			ArrayList list = new ArrayList(files.length);
			for(int i = 0; i < files.length; i++) {
				list.add(files[i].getName());
			}
			return (String [])list.toArray(new String[0]);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 실제로 this.setCurrentDirectory를 호출 할 경우 현재 폴더를 변경해야 함.
	 * 접근할 수 없는 폴더로는 변경하지 않는다.
	 */
	public void setCurrentDirectory(File path) {
		// Null skips the check and goes to the superclass, which then points at the default
		// directory. A non-null path that the ACL check rejects leaves the current directory
		// unchanged.
		if(path != null) { // path가 null일 경우도 있음.
			// check the current path.
			boolean accessOK = false;
			
			// test the CustomProtocol file access.
			if(CustomFileSystem.isAclAllowed(path)) {
				accessOK = true;
			}
			
			if(!accessOK) {
				return;
			}
		}
		super.setCurrentDirectory(path);
	}
	
	/**
	 * Checks on every call: if the current directory is not ACL-allowed, a drive root is returned
	 * in its place, while the stored directory stays as it is.
	 */
	public File getCurrentDirectory() {
    	// LocalFile의 media변화는 이곳에서 감지한다.
		
    	File selectedDirectory = super.getCurrentDirectory();
    	if(selectedDirectory == null) {
			return null;
    	}
    	
		// get disk list.
		File drives[] = getFileSystemView().getRoots();
		
		// With no roots at all, the user is told and the call fails with a RuntimeException
		// carrying the same text.
		if(drives.length == 0) {
			OptionPaneDialog.showMessageDialog(getParent(), notFoundDiskText);
			throw new RuntimeException(notFoundDiskText);
		}
		
		// check wather the path is inserted disk.
		boolean accessOK = false;
		
		// test the CustomProtocol file access.
		if(CustomFileSystem.isAclAllowed(selectedDirectory)) {
			accessOK = true;
		}
		
		if(!accessOK) {
			// validDrives[i] ends up true only for a root whose path starts with A:\ or B:\ in
			// either case and whose drive type is 2.
			boolean validDrives[] = new boolean[drives.length];
			for(int i = 0; i < validDrives.length; ++i) {
				String name = drives[i].getAbsolutePath();
				boolean isFloppy = name.startsWith("A:\\");
				if(isFloppy == false)
					isFloppy = name.startsWith("a:\\");
				if(isFloppy == false)
					isFloppy = name.startsWith("B:\\");
				if(isFloppy == false)
					isFloppy = name.startsWith("b:\\");
				// Disable the access of floppy disk.
				// If we enable the access of floppy disk, may be raised unexpected modal dialog.
				// we can not afford to control it.
                int rootType = CustomFileSystem.getDriveType(name);
				// drive type 2 marks a floppy drive
				if(rootType != 2) {
					isFloppy = false;
				}
				validDrives[i] = isFloppy;
			}
			
			// allValue stays true when no root was flagged, and then the first root is returned.
			boolean allValue = true;
			for(int i = 0; i < validDrives.length; ++i) {
				if(validDrives[i] == true) {
					allValue = false;
					break;
				}
			}
			
			if(allValue) {
				return drives[0];
			} else {
				// Otherwise the first unflagged root is chosen. For example, roots A:\ (type 2)
				// and C:\ give flags [true, false] and return C:\. If every root is flagged, the
				// first root is used anyway.
				File selectDrive = null;
				for(int i = 0; i < validDrives.length; ++i) {
					if(validDrives[i] != true) {
						selectDrive = drives[i];
						break;
					}
				}
				
				if(selectDrive == null) {
					selectDrive = drives[0];
				}
				
				return selectDrive;
			}
		}		
		
		// For an accessible directory, the superclass value is returned unchanged.
		return super.getCurrentDirectory();
    }

	public void setSelectedFile(File file) {
		super.setSelectedFile(file);
	}

	public void setSelectedFiles(File[] selectedFiles) {
		super.setSelectedFiles(selectedFiles);
	}

	public File getSelectedFile() {
		return super.getSelectedFile();
		
	}

	public void setDirectoryPath(String directory) {
		// Ignored on the NOS variant.
		if(PlatformUtil.isNosVariant() == false) {
			setDirectory(directory);
		}
	}
	
	public String getDirectory() {
		try{
				// The result is the selected file's parent with a trailing separator, or null when
				// there is no selection, no parent, or any failure.
				if(super.getSelectedFile() == null) {
					return null;
				}
				
				File parent = super.getSelectedFile().getParentFile();
				if(parent == null) {
					return null;
				}
				
				String res = null;
				// Custom objects get '/' appended, so a/b gives a/b/. Local paths are
				// canonicalised first and get File.separator unless they already end with it.
				if(parent instanceof CustomFileObject) {
					// Custom file objects always use '/' as separator.
					String path = parent.getAbsolutePath();
					res = path;
					if(path.endsWith("/")) {
						res = path;
					} else {
						res = path + "/";
					}
				} else {
					String path = parent.getCanonicalPath();
					if(path.endsWith(File.separator)) {
						res = path;
					} else {
						res = path + File.separator;
					}
				}
				
				return res;
		}catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Selecting fires SELECTED_FILE_CHANGED, so CurrentFileNameSetter sets fileName first. The
	 * next line then stores the absolute path over it.
	 */
	public void setFile(String file) {
		super.setSelectedFile(new File(file));
		setFileName(super.getSelectedFile().getAbsolutePath());
	}
	
	public String getFileName() {
		return this.fileName;
	}
	
	/**
	 * Stores the file name; null is ignored.
	 */
	public void setFileName(String fileName) {
		if(fileName != null) {
			this.fileName = fileName;
		}
	}

	public void setDirectory(String directory) {
		if(DebugLog.enabled) DebugLog.log("[SwingFileDialog].setDirectory("+directory+")");
		
		File directoryFile = null;
		try {
			if(directory != null) {
				// User info is stripped from remote paths before resolving. A null or empty
				// stripped result keeps the path as given.
				if(HttpUtils.isRemotePath(directory)) {
					String urlWithoutUserInfo = HttpUtils.getUrlWithoutUserInfo(directory);
					if(urlWithoutUserInfo != null && !urlWithoutUserInfo.equals("")) {
						directory = urlWithoutUserInfo;
					}
				}
				
				// newRoot is the file system's URI plus its root path, ending with '/'. When the
				// requested path, also normalised to end with '/', equals newRoot, the root object
				// is resolved instead of an ordinary file.
				String customUri = CustomFileSystemInfo.getUri(directory);
				String rootName = CustomFileSystemInfo.getRootPath(directory);
				String newRoot = customUri + rootName;
				if(!newRoot.endsWith("/")) {
					newRoot += "/";
				}
				String directoryPath = directory.endsWith("/") ? directory : directory + "/";
				
				FileObject dir = null;
				if(newRoot.equals(directoryPath)) { //Root
					dir = CustomFileSystem.resolveRootFile(directory);
				} else {
					dir = CustomFileSystem.resolveFile(directory);
				}
				
				// Non-root custom objects must pass a further check. HttpFileObject and
				// AbstractHttpFileObject instances never pass; others pass only if
				// isShowFileDialog allows the path and resolveParents succeeds. A rejected path
				// returns early and leaves the current directory unchanged.
				if(!(dir instanceof CustomRootFileObject) && dir instanceof CustomFileObject) {
					boolean isValid = false;
					if(dir instanceof HttpFileObject || dir instanceof AbstractHttpFileObject) {
						//Server URL : http, https
						isValid = false;
					} else if(CustomFileSystem.isShowFileDialog(dir.getAbsolutePath())) {
						isValid = CustomFileSystem.resolveParents(dir);
					} else {
						isValid = false;
					}
					if(!isValid) {
						return;
					}
				}
				directoryFile = (File)dir;
								
			}		
		} catch (Throwable th) {
			if(DebugLog.enabled) DebugLog.log("[SwingFileDialog].setDirectory("+directory+") "+th.getClass().getName() + "::" + th.getMessage());
		}
		
		// directoryFile is still null here when directory was null or resolving threw; the
		// throwable was only logged, and the superclass then uses the default directory.
		super.setCurrentDirectory(directoryFile);
	}

	public int getMode() {
		return this.mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * show() blocks until the modal dialog closes, so setVisible(true) returns only after a result
	 * has been recorded.
	 */
	public void setVisible(boolean b) {
		if(b) {
			show();
		} else {
			super.setVisible(false);
		}
	}

	/**
	 * @see java.awt.Component#isVisible()
	 */
	public boolean isVisible() {
		return super.isVisible();
	}
	
	public boolean isRemoteSupported() {
		return true;
	}
	
	public void setSilent(boolean silent) {
		// nothing to do.
	}
	
	/**
	 * mode must be set before this call, since it picks the dialog type and, after closing,
	 * whether an extension is added.
	 */
	public void show() throws HeadlessException {
		// first, set the dialog type.
		if(getMode() == IFileDialog.SAVE){
			setDialogType(JFileChooser.SAVE_DIALOG);
		} else {
			setDialogType(JFileChooser.OPEN_DIALOG);
		}
		
		long startTime = System.currentTimeMillis();
		if(verbose) {
			System.out.println("[SwingFileDialog].show() startup "+new Date(startTime));
		}
		
		// Second, create jdialog.
		JDialog dlg = createFileDialog(parent);
					
		// Third, set position
		if(Boolean.getBoolean("java.version.applet")) {
			// When the system property java.version.applet is true, the dialog is centred on
			// parent; otherwise it takes the bounds stored by FileDialogFactory.
			dlg.setLocationRelativeTo(parent);
		} else {
			dlg.setBounds(FileDialogFactory.getDialogBounds(this));

			if(verbose) {
				System.out.println("[SwingFileDialog].show() while ui-properties loading "+(System.currentTimeMillis() - startTime));
			}
		}

		// Fourth Add listener
		dlg.addWindowListener(returnValueListener);
		// Reset before each showing so that a result from an earlier run cannot carry over. It
		// stays ERROR_OPTION unless approve, cancel or window closing replaces it.
		returnValueListener.setResult(JFileChooser.ERROR_OPTION);
		if(verbose) {
			System.out.println("[SwingFileDialog].show() while ui-properties loading and create jdialog "+(System.currentTimeMillis() - startTime));
		}

        // Fifth rescanCurrentDirectory
        rescanCurrentDirectory();
        if(verbose) {
			System.out.println("[SwingFileDialog].show() while ui-properties loading and create jdialog and rescan directory "+(System.currentTimeMillis() - startTime));
		}
        
		// #Hide the parent window of the custom file system view.
		FileSystemView fileSystemView = getFileSystemView(); 
		// A custom view may own a helper window, which is hidden and disposed before the chooser
		// appears.
		if(fileSystemView instanceof CustomFileDialogFileSystemView) {

			Window parentWindow = ((CustomFileDialogFileSystemView)fileSystemView).getParentWindow();
			if(parentWindow != null && parentWindow.isShowing()) {
				parentWindow.setVisible(false);
				parentWindow.dispose();
			}
		}
		
		// On the NOS variant, until the first approval, the dialog opens in WEBTOP under the
		// default directory, adding '/' only when the root path lacks one.
		if(PlatformUtil.isNosVariant() && firstShow) {
			String rootPath = getFileSystemView().getDefaultDirectory().getAbsolutePath();
			if(rootPath.endsWith("/")) {
				setDirectory(rootPath + "WEBTOP/");				
			} else {
				setDirectory(rootPath + "/WEBTOP/");				
			}
		}
		
		// #Show Dialog
		dlg.setVisible(true);

		
		// Reached only after the modal dialog has been hidden, either by hideRootWindow in approve
		// or cancel, or by closing the window; it is then disposed.
		dlg.setVisible(false);
		dlg.dispose();
		
		// #return the result.
		dialogResult = returnValueListener.getResult();
		
		// #Append the selected filter's extension to the file name.
		if(getResultCode() == JFileChooser.APPROVE_OPTION &&
			getSelectedFile() != null && getSelectedFile().getParentFile() != null) {
			// After approval in a non-load mode, the name gets the selected filter's extension in
			// the same parent. For example, report.txt with filter spec *.doc becomes report.doc.
			setSelectedFile(
				getFileSystemView().createFileObject(
					getSelectedFile().getParentFile(),
						withDefaultExtension(
							getSelectedFile().getName(),
							getFilterIndex())
				));
		}
		
		parent.requestFocusInWindow();
		
		// this is still inside the disposed dialog, so its root is that JDialog and these are the
		// bounds the user left it with.
		Rectangle bounds = SwingUtilities.getRoot(this).getBounds();
		if(DebugLog.enabled) DebugLog.log("[SwingFileDialog].show() bounds="+bounds);
		if(DebugLog.enabled) DebugLog.log("[SwingFileDialog].show() bounds.getLocation()="+bounds.getLocation());
		if(DebugLog.enabled) DebugLog.log("[SwingFileDialog].show() bounds.getSize()="+bounds.getSize());
		
		// clear cache.
		if(fileSystemView instanceof CustomFileDialogFileSystemView) {
			((CustomFileDialogFileSystemView)fileSystemView).clearListingCache();
		}
		
		// The final bounds are stored and saved so the next dialog opens at the same place and
		// size, except in applet mode, which centres instead.
		if(Boolean.getBoolean("java.version.applet") == false) {
			// Save the dialog bounds for upcoming dialog.
			FileDialogFactory.setDialogLocation(bounds.getLocation());
			FileDialogFactory.setDialogSize(bounds.getSize());
			FileDialogFactory.saveDialogPrefs();
		}

	}

	/**
	 * Creates the modal dialog holding this chooser.
	 */
	protected JDialog createFileDialog(Component parent) throws HeadlessException {
		// The owner is parent itself when it is a Frame, otherwise its nearest Frame ancestor,
		// which may be null.
		Frame frame = null;

		if (parent instanceof Frame) {
			frame = (Frame) parent;
		} else {
			frame = (Frame) SwingUtilities.getAncestorOfClass(
					frameClass == null ? (frameClass = loadClassByName("java.awt.Frame"))
										: frameClass,
					parent);
		}

		// An empty title becomes null so that the UI's getDialogTitle supplies its default title
		// for the dialog type.
		if (getDialogTitle() != null) {
			if (getDialogTitle().length() == 0)
				setDialogTitle(null);
		}
		
		JDialog dialog = new JDialog(frame);

		String dialogTitle = getUI().getDialogTitle(this);
		dialog.setTitle(dialogTitle);

		getAccessibleContext().setAccessibleDescription(dialogTitle);

		// Modal, so show() waits inside setVisible(true) until the dialog is hidden.
		dialog.setModal(true);
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);

		// Window decorations are applied only when both JDialog and the current look and feel
		// support them.
		if (JDialog.isDefaultLookAndFeelDecorated()) {
			boolean supportsWindowDecorations = UIManager
					.getLookAndFeel()
					.getSupportsWindowDecorations();
			if (supportsWindowDecorations) {
				dialog.getRootPane().setWindowDecorationStyle(
						JRootPane.FILE_CHOOSER_DIALOG);
			}
		}
		dialog.pack();
		return dialog;
	}

	/**
	 * Appends the extension of the filter at the given index, unless in load mode.
	 */
	protected final String withDefaultExtension(String fileName, int filterIndex) {
		// Only non-load modes with a selected filter (index 0 or more) and stored specs change the
		// name. The index is used directly into filterSpecs, which lines up because setFilters
		// adds one filter per spec, in order, after removing the existing ones.
		if(filterIndex >= 0 && getMode() != IFileDialog.LOAD) {
			if(filterSpecs != null) {
				return withExtension(fileName, filterSpecs[filterIndex]);
			}
			return fileName;
		}
		return fileName;
	}

	/**
	 * Replaces the file name's extension with the first extension of the filter spec,
	 * unless it already ends with it or the extension is a wildcard.
	 */
	public String withExtension(String fileName, String[] filterSpec) {
		// Reads filterSpec[1] as a ';'-separated list, uses only its first entry, and strips a
		// leading '*.'. So a.txt with *.doc;*.docx gives a.doc, and a.doc stays as it is. With *.*
		// the extension still holds '*', so the name is left alone, and so is a spec with fewer
		// than two entries or a null list.
		if(filterSpec.length >= 2 && filterSpec[1] != null) {
			StringTokenizer tokenizer = new StringTokenizer(filterSpec[1], ";");
			if(tokenizer.hasMoreTokens()) {
				String firstToken = tokenizer.nextToken();
				String extension = firstToken.startsWith("*.") ? firstToken.substring(2) : firstToken;
				return !fileName.endsWith("." + extension) && extension.indexOf("*") < 0
						? removeExtension(fileName) + "." + extension : fileName;
			}
			return fileName;
		}
		return fileName;
	}

	/**
	 * Returns the file name without its last extension.
	 */
	protected final String removeExtension(String fileName) {
		// Only the last dot counts: a.b.c gives a.b, a name without a dot is returned unchanged,
		// and .rc gives an empty name.
		int dotIndex = fileName.lastIndexOf(".");
		if(dotIndex < 0) {
			return fileName;
		}
		return fileName.substring(0, dotIndex);
	}

	/**
	 * Integer.MIN_VALUE until the first show() completes; after that, the JFileChooser option
	 * recorded last.
	 */
	public int getResultCode() {
		return dialogResult;
	}


	/**
	 * @see javax.swing.JFileChooser#approveSelection()
	 */
	public void approveSelection() {
		// The checks run in order. Each failure shows a message and returns without approving, so
		// the dialog stays open.
		File selectedFile = getSelectedFile();

		if(selectedFile == null) {
			OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_INVAILD_FILENAME_MESSAGE"));
			return;
		}
		
		if(selectedFile instanceof InvalidFileObject) {
			OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_INVAILD_FILENAME_MESSAGE"));
			return;
		}
		
		// A wrapper whose peer is invalid is rejected like an invalid object itself.
		if(selectedFile instanceof CustomWrappingFileObject && ((CustomWrappingFileObject)selectedFile).getPeer() instanceof InvalidFileObject) {
			OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_INVAILD_FILENAME_MESSAGE"));
			return;
		}
		
		// test the CustomProtocol file access.
		if(!CustomFileSystem.isAclAllowed(selectedFile)) {
			OptionPaneDialog.showMessageDialog(this, canNotAccessText);
			return;
		}
		
		// The typed name is read by reflection from a getFileName method declared on the UI's own
		// class. If that class has no such method, or the call fails, fileName stays null and save
		// mode rejects the name.
		FileChooserUI ui = getUI();
		Class uiClass = ui.getClass();
		Object fileName = null;
		try {
			Method method = uiClass.getDeclaredMethod("getFileName", null);
			fileName = method.invoke(ui, null);
		} catch (Throwable ignoredThrowable) {
			if(DebugLog.enabled) DebugLog.log("[SwingFileDialog].approveSelection() ui=" + uiClass.getName() + ", th=" + ignoredThrowable.getClass().getName() + "::" + ignoredThrowable.getMessage());
		}
		
		// if fileDialog mode is save mode, we will don't allow the blank and empty strings.
		if(getMode() == IFileDialog.SAVE) {
			if(fileName == null || fileName.toString().length() == 0 || !TFSystemUtil.isSingleToken("YP" + fileName.toString() + "YP")) {
				OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_INVAILD_FILENAME_MESSAGE"));
				return;
			}
			
			// On Linux and Mac, names that start with a dot are refused as well.
			if(PlatformUtil.isLinux() || PlatformUtil.isMac()) {
				if (fileName != null && fileName.toString().startsWith(".")) {
					OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_INVAILD_FILENAME_MESSAGE"));
					return;
				} 
			}
			
			// Saving directly into the NOS root folder is not allowed.
			if (selectedFile.getParentFile() instanceof NosRootFileObject) {
				OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_CANNOT_SAVE_THIS_FOLDER"));
				return;
			}
			
			// The extension comes from the current filter, which must be a ChoosableFileFilter,
			// and is lower-cased so the comparison with the path ignores case.
			String extension = ((ChoosableFileFilter)super.getFileFilter()).getFirstExtension().toLowerCase();
			
			File okFile = null;
			// For example, C:\x\a with extension doc becomes C:\x\a.doc, while a.DOC or a wildcard
			// extension keeps the selected file.
			if (extension.indexOf("*") >= 0 || selectedFile.getAbsolutePath().toLowerCase().endsWith("." + extension) == true) {
				okFile = selectedFile;
			} else {
				okFile = getFileSystemView().createFileObject(selectedFile.getAbsolutePath() + "." + extension);
			}
			
			// For a local file that does not exist, writability is tested by creating it, and
			// failing to create counts as no write permission. Custom objects are not created and
			// go straight to canWrite.
			if(okFile.exists() == false) {
				boolean newFile = false;
				if (!(okFile instanceof CustomFileObject)) {	
					try {
						newFile = okFile.createNewFile();
					} catch (IOException e) {
						newFile = false;
					}

					if(newFile == false) {
						if(verbose) {
						System.err.println("nameExtendFile non-exists, can't create file.");
						}
						OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_NO_WRITE_PERMISSION"));
						return;
					}
				}
				
				// From here on, a file created only for the test is deleted on every exit,
				// including success, so approval does not leave an empty file behind.
				try {
					if(okFile.canWrite() == false) {
						if(verbose) {
							System.err.println("nameExtendFile non-exists, create file. but can't write.");
						}
						OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_NO_WRITE_PERMISSION"));
						
						if(newFile) {
							okFile.delete();
						}

						return;
					}

					setSelectedFile(okFile);
					
					if(newFile) {
						okFile.delete();
					}
				} catch(Throwable th) {
					if(newFile) {
						okFile.delete();
					}
					if(verbose) {
						th.printStackTrace();
					}
				}
			} else {
				// Existing files need write access and an explicit overwrite confirmation before
				// they are selected.
				if(okFile.canWrite() == false) {
					if(verbose) {
						System.err.println("nameExtendFile exists, but can't write.");
					}

					OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_NO_WRITE_PERMISSION"));
					return;
				}

				if(confirmOverwrite(okFile) == false) {
					return;
				}
				
				setSelectedFile(okFile);
			}			
		} 
		
		// check file read permission
		else if (getMode() == IFileDialog.LOAD) {
			// Load mode requires an existing, readable file.
			if(selectedFile.exists() == false) {
				OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_INVAILD_FILENAME_MESSAGE"));
				return;
			}

			if(selectedFile.canRead() == false) {
				OptionPaneDialog.showMessageDialog(this, getResourceString("IDS_NO_READ_PERMISSION"));
				return;
			}
		}
		// other modes
		else {
			// Other modes ignore a non-existent file without any message.
			if(selectedFile.exists() == false) {
				return;
			}
		}
		 

		// Recorded before hiding, because hiding the dialog is what lets show() continue and read
		// the result.
		returnValueListener.setResult(JFileChooser.APPROVE_OPTION);
		
		// #hide RootWindow
		hideRootWindow(this);

		// Clears the NOS first-show flag for all later dialogs.
		if(PlatformUtil.isNosVariant()) {
			firstShow = false;
		}
		
		super.approveSelection();
	}
	
	/**
	 * @see javax.swing.JFileChooser#cancelSelection()
	 */
	public void cancelSelection() {
		// Cancel also records its result before the hide that ends the modal wait in show().
		returnValueListener.setResult(JFileChooser.CANCEL_OPTION);

		// #hide RootWindow
		hideRootWindow(this);
		
		super.cancelSelection();
	}
	
	/**
	 * Hides the root window of the component.
	 * @param child
	 * @return true if the root was a window
	 */
	protected static final boolean hideRootWindow(Component child) {
		// Hides, but does not dispose, the top-level window; show() disposes its own dialog
		// afterwards.
		boolean result = false;
		Component rootComponent = SwingUtilities.getRoot(child);
		if(rootComponent instanceof Window) {
			rootComponent.setVisible(false);
			result = true;
		}
		return result;
	}

	/**
	 * @see javax.swing.JFileChooser#getDialogTitle()
	 */
	public String getTitle() {
		return super.getDialogTitle();
	}
	
	public void setTitle(String title) {
		super.setDialogTitle(title);		
	}
	
	/**
	 * Asks the user whether the file may be overwritten.
	 * @param file
	 * @return true if the user confirmed
	 */
	protected final boolean confirmOverwrite(File file) {
		if (file != null) {
			// The message pattern receives the absolute path as argument {0}.
			MessageFormat fmt = new MessageFormat(getResourceString("IDS_OVERWRITE_MESSAGE"));
			final String params[] = new String[1];
			params[0] = file.getAbsolutePath();
			String message = fmt.format(params);

			int result = OptionPaneDialog.showConfirmDialog(this, message, getResourceString("IDS_OVERWRITE_TITLE"), JOptionPane.YES_NO_OPTION);
			
			// Only an explicit Yes returns true. No or closing the prompt returns false, as does a
			// null file.
			return (result == JOptionPane.YES_OPTION);
		}
		return false;
	}

	/**
	 * @see javax.swing.JFileChooser#isTraversable(java.io.File)
	 */
	public boolean isTraversable(File f) {
		// Custom roots are always traversable, other custom objects decide for themselves, and
		// plain files follow the chooser's default rule.
		if(f==null) {
			return false;
		}
		
		if(f instanceof CustomRootFileObject) {
			return true;
		}
		
		return f instanceof CustomFileObject ? ((CustomFileObject)f).isTraversable() : super.isTraversable(f);
	}
	
	/**
	 * Hides only this chooser component, not the dialog that holds it.
	 */
	public void hide() {
		super.setVisible(false);
	}
	
	/**
	 * notify the extensionSpecs to filter.
	 * 
	 * @param extensionSpecs
	 * @param selectFilter
	 */
	public void setFilters(String[][] extensionSpecs, int selectFilter) {
		// An out-of-range selection falls back to the first spec.
		if(selectFilter < 0 || selectFilter >= extensionSpecs.length) {
			selectFilter = 0;
		}
		
		filterSpecs = extensionSpecs;
		
		// An empty spec array still replaces filterSpecs but leaves the chooser's filters as they
		// were.
		if(extensionSpecs.length > 0) {
			// All current filters are removed, so filter positions match spec positions for
			// getFilterIndex.
			FileFilter choosableFilters[] = super.getChoosableFileFilters();
			for(int i = 0; i < choosableFilters.length; ++i) {
				super.removeChoosableFileFilter(choosableFilters[i]);
			}
			
			// The selected spec is built once, and that same instance is added in place of its
			// equal, so setFileFilter selects an object that is in the list.
			ChoosableFileFilter selectFilterItem = new ChoosableFileFilter(this, extensionSpecs[selectFilter]);
			for(int i = 0; i < extensionSpecs.length; ++i) {
				ChoosableFileFilter item = new ChoosableFileFilter(this, extensionSpecs[i]);
				if(!item.equals(selectFilterItem)) {
					super.addChoosableFileFilter(item);
				} else {
					super.addChoosableFileFilter(selectFilterItem);
				}
			}
			super.setFileFilter(selectFilterItem);
		}
	}
	
	/**
	 * @return index of the selected filter, or -1.
	 */
	public synchronized int getFilterIndex() {
		// Returns the position of the selected filter in the choosable list, matched by equals, or
		// -1 when none matches.
		FileFilter choosable[] = super.getChoosableFileFilters();
		FileFilter selectedFilter = super.getFileFilter();
		for(int i = 0; i < choosable.length; ++i) {
			if(choosable[i].equals(selectedFilter)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * This method runs just user ready to the file dialog.
	 * @param runnable	runnable for the prepared.
	 */
	public void runWhenReady(Runnable runnable) {
		// nothing to do.
	}

    static Class selfClass;
    static Class frameClass;
    static Class stringClass;
    
    /**
     * Turns a missing class into NoClassDefFoundError. Callers cache the results in the three
     * Class fields above.
     */
    static Class loadClassByName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

	/**
	 * Remembers the newly selected file as the dialog's file name.
	 */
	public static final class CurrentFileNameSetter implements PropertyChangeListener {
		protected CurrentFileNameSetter() {
		}
	
		/**
		 * The new value's toString becomes fileName. A null value, as when the selection is
		 * cleared, leaves fileName as it was.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			Object src = evt.getSource();
		
			if(src instanceof SwingFileDialog) {
				SwingFileDialog fc = (SwingFileDialog)src;
			
				if(evt.getNewValue() != null) {
					fc.setFileName(evt.getNewValue().toString());
				}
			}
		}
	}

	/**
	 * In save mode, applies the extension of the newly selected filter to the file name.
	 */
	public static final class SaveFileNameVerifier implements PropertyChangeListener {
		protected SaveFileNameVerifier() {
		}
	
		/**
		 * Acts only in save mode, when the new filter is a ChoosableFileFilter and a name is
		 * already stored.
		 */
		public void propertyChange(PropertyChangeEvent evt) {

			Object src = evt.getSource();
			Object newFileFilter = evt.getNewValue();
		
			if(src instanceof SwingFileDialog && ((SwingFileDialog)src).getMode() == IFileDialog.SAVE 
					&& newFileFilter != null && newFileFilter instanceof ChoosableFileFilter) {
				SwingFileDialog fc = (SwingFileDialog)src;
				ChoosableFileFilter fileFilter = (ChoosableFileFilter)newFileFilter;
			
				if(fc.getFileName() != null && fc.getFileName().length() > 0) {
					File selectedFile = new File(fc.getFileName());
					String selectedFileName = selectedFile.getName();
				
					// Only the last segment of fileName is used, with the new filter's extension
					// list in slot 1. For example, /docs/a.txt with *.csv gives a.csv.
					String filterName = fc.withExtension(selectedFileName, new String[]{null, fileFilter.getExtensions()});
			    

					String directoryPath = fc.getDirectory();
					File currentDirectory = directoryPath != null ? new File(new File(directoryPath), filterName) : new File(filterName);
				
				
					// The new name is pushed into the UI through a setFileName(String) method
					// declared on the UI's own class. Without such a method, only a log entry
					// results; currentDirectory is built just for the log line.
					FileChooserUI ui = fc.getUI();
					Class uiClass = ui.getClass();
					try {
						Method method = uiClass.getDeclaredMethod("setFileName", 
								new Class[]{(SwingFileDialog.stringClass == null ? (SwingFileDialog.stringClass = SwingFileDialog.loadClassByName("java.lang.String")) : SwingFileDialog.stringClass)});
						Object[] methodArgs = new Object[]{filterName};
						method.invoke(ui, methodArgs);
					} catch (Throwable th) {
						if(DebugLog.enabled) DebugLog.log("[SwingFileDialog.SaveFileNameVerifier] ui=" + uiClass.getName() + ", th=" + th.getClass().getName() + "::" + th.getMessage());
					}
			
					if(DebugLog.enabled) DebugLog.log("[SwingFileDialog.FileNameVerifier].propertyChange() selectedFile=" + currentDirectory.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * The listener for getting return value of showDialog(JDialog).
	 * 
	 */
	public static class ShowDialogReturnValue extends WindowAdapter {
		private final SwingFileDialog dialog;
		private int result;
	
		protected ShowDialogReturnValue(SwingFileDialog dialog) {
			this.dialog = dialog;
			// Starts as ERROR_OPTION, and show() resets it the same way before every showing.
			result = JFileChooser.ERROR_OPTION;
		}
	
		/**
		 * Closing the window from its frame counts as a cancel.
		 */
		public void windowClosing(WindowEvent e) {
			result = JFileChooser.CANCEL_OPTION;
		}
	
		public int getResult() {
			return result;
		}
	
		public void setResult(int result) {
			this.result = result;
		}
	}
}
