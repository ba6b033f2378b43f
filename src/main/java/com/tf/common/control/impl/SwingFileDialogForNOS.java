package com.tf.common.control.impl;

import com.tf.common.control.OptionPaneDialog;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.ResourceBundleBase;
import com.tf.common.util.TFSystemUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomRootFileObject;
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
 * A file dialog based on JFileChooser
 */
public class SwingFileDialogForNOS 
	extends JFileChooser 
	implements IFileDialog {

	/* private and protected members */
	/** for debug */
	protected static boolean verbose = Boolean.getBoolean("tfo.common.fd.verbose");

	/** the resource string constants */
	protected static ResourceBundleBase resources = null;

	/** the owner container of this */
	protected final Component parent;

	/** the return value of the dialog */
	protected int dialogResult = Integer.MIN_VALUE;

	/** the style this dialog  */
	protected int mode;

	/** the current file name */
	protected String currentFileName = "";

	/** close listener */
	protected final ShowDialogReturnValue closeListener = new ShowDialogReturnValue(this);

	/** the file filter specifications */
	private String[][] filterSpecs = null;

	/**
	 * loadResources from properties file
	 */
	protected static final void loadResources() {
		try {
			// If the bundle is missing, resources stays null, so the next lookup tries again.
			resources = ResourceBundleBase.getBundle(
					"com.tf.common.control.resources.SwingFileDialogResource", LocaleManager.getLocale(),
					(selfClass == null ? (selfClass = loadClass("com.tf.common.control.impl.SwingFileDialogForNOS")) : selfClass).getClassLoader());
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param msg  the resource key
	 *
	 * @return the corresponding value of specific key from properties file
	 */
	protected static final String getResourceString(String msg) {
		if (resources == null) {
			loadResources();
		}
		return resources.getString(msg);
	}

	/**
	 * Constructor
	 * @param component The owner of this component
	 */
	public SwingFileDialogForNOS(Component component){
		this(component, "", IFileDialog.LOAD);
	}

	/**
	 * Constructor
	 * @param component The owner of this component
	 * @param title The title of this component
	 * @param mode The mode of this component
	 */
	public SwingFileDialogForNOS(Component component, String title, int mode) {
		this(component, null, title, mode);
	}

	/**
	 * Constructor
	 * @param component The owner of this component
	 * @param fsv The system view of this component
	 * @param title The title of this component
	 * @param mode The mode of this component
	 */
	public SwingFileDialogForNOS(Component component, FileSystemView fsv, String title,
			int mode) {
		this.parent = component;
		this.mode = mode;
		super.setDialogTitle(title);
		if(fsv != null){
			super.setup(fsv);
		}

		// Keeps currentFileName in step with the selection. In save mode, it rewrites the typed
		// name whenever the filter changes.
		this.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, new CurrentFileNameSetter());
		this.addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, new SaveFileNameVerifier());
	}

	/**
	 * @see IFileDialog#getFile
	 */
	public String getFile() {
		try {
			if (verbose){
				System.out.println("[SwingFileDialog].getFile() super.getSelectedFile()="+super.getSelectedFile());
			}
			// A missing selection throws here and ends in the null return below.
			return super.getSelectedFile().getName();
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * @see IFileDialog#getFileNames
	 */
	public String[] getFileNames() {
		try {
			File[] files = super.getSelectedFiles();
			ArrayList list = new ArrayList(files.length);
			for (int i = 0; i < files.length; i++) {
				list.add(files[i].getName());
			}
			return (String[]) list.toArray(new String[0]);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * @see JFileChooser#setCurrentDirectory(File)
	 */
	public void setCurrentDirectory(File directory) {
		super.setCurrentDirectory(directory);
	}

	/**
	 * @see IFileDialog#getCurrentDirectory()
	 */
	public File getCurrentDirectory(){
		return super.getCurrentDirectory();
	}

	/**
	 * @see IFileDialog#setDirectoryPath(String)
	 */
	public void setDirectoryPath(String directoryPath) {
		// Ignored entirely for install type two.
		if (!PlatformUtil.isInstallTypeTwo()) setDirectory(directoryPath);
	}

	/**
	 * @see IFileDialog#getDirectory()
	 */
	public String getDirectory() {
		// Returns null when nothing is selected or any step throws.
		try {
			if (super.getSelectedFile() == null) {
				return null;
			}
			File parent = super.getSelectedFile().getParentFile();
			if ((parent instanceof CustomFileObject)) {
				String parentNOS = parent.getAbsolutePath();
				if (parentNOS.endsWith("/")) {
					return parentNOS;
				} else {
					return parentNOS+"/";
				}
			} else {
				String path = parent.getCanonicalPath();
				if (path.startsWith("http://")) {
					if (!path.endsWith("/")) {
						return path + "/";
					}
					return path;
				} else if (path.endsWith(File.separator)) {
					return path;
				} else {
					return path + File.separator;	
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * @see IFileDialog#setFile(String)
	 */
	public void setFile(String file) {
		super.setSelectedFile(new File(file));
		setCurrentFileName(super.getSelectedFile().getAbsolutePath());
	}

	/**
	 * @see IFileDialog#getCurrentFileName()
	 */
	public String getCurrentFileName() {
		return currentFileName;
	}

	/**
	 * @param name the current file name; null is ignored
	 */
	public void setCurrentFileName(String name) {
		if (name != null) {
			this.currentFileName = name;
		}
	}

	/**
	 * @see java.awt.FileDialog#setDirectory(String)
	 */
	public void setDirectory(String path){
		if (DebugLog.enabled) {
			DebugLog.log("[SwingFileDialog].setDirectory("+path+")");
		}
		File dir = null;
		if (path != null) {
			try {
				dir = this.getFileSystemView().createFileObject(path);
			} catch (Throwable th) {
				if (DebugLog.enabled) {
					DebugLog.log("[SwingFileDialog].setDirectory("+path+") "+th.getClass().getName()+"::"+th.getMessage());
				}
			}
		}
		// A null path, or one the view cannot turn into a file, passes null, which JFileChooser
		// treats as the user's default directory.
		super.setCurrentDirectory(dir);
	}

	/**
	 * @see java.awt.FileDialog#getMode()
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @see java.awt.FileDialog#setMode(int)
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @see IFileDialog#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			this.show();
		} else {
			super.setVisible(false);
		}
	}

	/**
	 * @see java.awt.FileDialog#isVisible()
	 */
	public boolean isVisible(){
		return super.isVisible();
	}

	/**
	 * @see IFileDialog#setBusy(boolean)
	 */
	public void setBusy(boolean busy) {
		// do nothing
	}

	/**
	 * @see IFileDialog#isReady()
	 */
	public boolean isReady() {
		return true;
	}

	/**
	 * @see java.awt.FileDialog#show()
	 */
	public void show() throws HeadlessException {
		// Mode 1 is the save dialog; every other mode opens as an open dialog.
		if(this.getMode() == IFileDialog.SAVE){
			this.setDialogType(JFileChooser.SAVE_DIALOG);
		}else{
			this.setDialogType(JFileChooser.OPEN_DIALOG);
		}

		long start = System.currentTimeMillis();
		if (verbose) System.out.println("[SwingFileDialog].show() startup "+new Date(start));
		// A new modal dialog is built on every call. This chooser is moved into its content pane,
		// leaving the previous dialog, which was already disposed.
		final JDialog dialog = createModalDialog(parent);
		// Reads a system property, not the Java version. When it is true, bounds are neither
		// restored nor saved.
		if (Boolean.getBoolean("java.version.applet")) {
			//applet -> ignore properties
			dialog.setLocationRelativeTo(parent);
		} else {
			//application
			dialog.setBounds(FileDialogFactory.getDialogBounds(this));
			if (verbose) System.out.println("[SwingFileDialog].show() while ui-properties loading "+(System.currentTimeMillis()-start));
		}
		dialog.addWindowListener(closeListener);
		// Resets any result left from an earlier showing. If neither approve, cancel nor window
		// closing happens, the result stays ERROR_OPTION.
		closeListener.setResult(JFileChooser.ERROR_OPTION);
		if (verbose) System.out.println("[SwingFileDialog].show() while ui-properties loading and create jdialog "+(System.currentTimeMillis()-start));
		rescanCurrentDirectory();
		if (verbose) System.out.println("[SwingFileDialog].show() while ui-properties loading and create jdialog and rescan directory "+(System.currentTimeMillis()-start));
		
		FileSystemView view = getFileSystemView();
		// Any window the WebDAV view holds that is still showing is closed before the modal dialog
		// opens.
		if (view instanceof WebdavSystemView) {
			Window win = ((WebdavSystemView) view).getWindow();
			if (win != null && win.isShowing()) {
				win.setVisible(false);
				win.dispose();
			}
		}
		// Blocks, because the dialog is modal, until approveSelection, cancelSelection or the
		// window close hides it.
		dialog.setVisible(true);

		dialog.setVisible(false);
		dialog.dispose();

		dialogResult = closeListener.getResult();

		// append the extension of the selected filter to the chosen name
		if (dialogResult == JFileChooser.APPROVE_OPTION &&
			    getSelectedFile() != null && getSelectedFile().getParentFile() != null) {
		    // Runs only after approval, for a selection that has a parent folder. In every mode
		    // but 0 it replaces the chosen name with the name carrying the selected filter's first
		    // extension, e.g. "report.txt" under "doc;dot" becomes "report.doc".
		    setSelectedFile(getFileSystemView().createFileObject(
		            getSelectedFile().getParentFile(),
		            appendExtensionForFilter(getSelectedFile().getName(), getFilterIndex())));
		}

		// Requires a non-null owner; the one-argument and three-argument constructors pass the
		// given component through unchanged.
		parent.requestFocusInWindow();

		// The chooser is still inside the disposed dialog, so its root is that dialog. Its last
		// bounds are saved here and restored by getDialogBounds on the next show.
		Rectangle bounds = SwingUtilities.getRoot(SwingFileDialogForNOS.this).getBounds();
		if (DebugLog.enabled) DebugLog.log("[SwingFileDialog].show() bounds="+bounds);
		if (DebugLog.enabled) DebugLog.log("[SwingFileDialog].show() bounds.getLocation()="+bounds.getLocation());
		if (DebugLog.enabled) DebugLog.log("[SwingFileDialog].show() bounds.getSize()="+bounds.getSize());
		
		if (view instanceof WebdavSystemView) {
			((WebdavSystemView)view).clearCache();
		}

		if (Boolean.getBoolean("java.version.applet")) {
			//applet -> ignore properties
		} else {
			//application
			FileDialogFactory.setDialogLocation(bounds.getLocation());
			FileDialogFactory.setDialogSize(bounds.getSize());
			FileDialogFactory.saveDialogPrefs();
		}
	}

	/**
	 * creates a modal dialog which holds this chooser
	 *
	 * @see JFileChooser#createDialog(java.awt.Component)
	 * @param component the owner of the dialog
	 *
	 * @return the created dialog
	 * @throws HeadlessException
	 */
	protected JDialog createModalDialog(Component component) throws HeadlessException {
		// The owner is the component itself if it is a Frame, otherwise its nearest Frame
		// ancestor, which may be null.
		Frame frame = (component instanceof Frame) ?
        	(Frame)component : (Frame)SwingUtilities.getAncestorOfClass(frameClass == null ? (frameClass = loadClass("java.awt.Frame")) : frameClass, component);

 	   // An empty title is cleared so that the UI supplies its default title for the dialog type.
 	   if (getDialogTitle() == null || getDialogTitle().length() == 0) {
        setDialogTitle(null);
    }
    	JDialog dialog = new JDialog(frame);
    	String title = getUI().getDialogTitle(this);
        dialog.setTitle(title);
        getAccessibleContext().setAccessibleDescription(title);
    	dialog.setModal(true);
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);
    	if (JDialog.isDefaultLookAndFeelDecorated()) {
    		boolean supportsWindowDecorations =
    			UIManager.getLookAndFeel().getSupportsWindowDecorations();
    		if (supportsWindowDecorations) {
    			dialog.getRootPane().setWindowDecorationStyle(JRootPane.FILE_CHOOSER_DIALOG);
    		}
    	}
    	dialog.pack();

    	return dialog;
	}

	/**
	 * creates the appended extension for given index if this is consistent of that filter which of this time gets
	 *
	 * @param name  the file name
	 * @param index the index of getting filters to {@link SwingFileDialogForNOS#setFilters}
	 *
	 * @return the appended extension to original extension {@param name}
	 */
	protected final String appendExtensionForFilter(String name, int index) {
		// Mode 0 never appends. An index of -1 from getFilterIndex leaves the name as typed. The
		// index must be below filterSpecs.length.
		if (index >= 0 && getMode() != IFileDialog.LOAD) {
            if (filterSpecs != null) {
                return appendExtension(name, filterSpecs[index]);
            }
		}
		return name;
	}

	/**
	 * Appends the extension
	 * <pre>
	 *  appendExtension("aaaa.xl", ["XL ファイル", "xls;xlt;xlb;xla"]);
	 *  => "aaaa.xls"
	 *
	 *  appendExtension("test", ["WORD ファイル", "doc;dot"]);
	 *  => "test.doc"
	 *
	 *  appendExtension("test", ["ALL ファイル", "*.*"]);
	 *  => "test"
	 * </pre>
	 *
	 * @param fileName A file name.
	 * @param filterSpec A filter specification.
	 *                   {@param filterSpec[1]} is a list such as "xls;xlt;xlb".
	 *                   but only its first entry is used.
	 */
	public String appendExtension(String fileName, String[] filterSpec){
		// A spec without a second element, or with a null one, leaves the name unchanged.
		if (filterSpec.length < 2 || filterSpec[1] == null) {
			return fileName;
		}
		StringTokenizer st = new StringTokenizer(filterSpec[1], ";");
		if ( st.hasMoreTokens() ) {
			String extension = st.nextToken();
			// Only the first entry of the list is used. For example, "*.xls;*.xlt" gives "xls".
			if ( extension.startsWith("*.") ) {
				// strip the leading "*."
				extension = extension.substring(2);
			}
			// if the filename does not have specified ending, add it now...
			if ( !fileName.endsWith("."+extension) ) { // has no extension
				// An entry still containing '*' appends nothing. The check above is
				// case-sensitive, so "A.DOC" under "doc" becomes "A.doc".
				if ( extension.indexOf("*") < 0 ) {
					// strip the last extension
					fileName = stripExtension(fileName);
					fileName += "."+extension;
				}
			}
		}
		return fileName;
	}

	/**
	 * strips the extension from given name
	 *
	 * @param name
	 *
	 * @return the name without extenstion
	 */
	protected final String stripExtension(String name) {
		int index = name.lastIndexOf(".");
		if (index < 0) {
			return name;
		}
		return name.substring(0, index);
	}

	/**
	 * @see JFileChooser#isTraversable(java.io.File)
	 */
	public boolean isTraversable(File file){
		if (file instanceof WebdavSystemView.WebdavRoot) {
			return true;
		} else if (file instanceof CustomRootFileObject) {
			return true;
		} else {
			return file.isDirectory();
		}
	}

	/**
	 * @see java.awt.FileDialog#hide()
	 */
	public void hide(){
		super.setVisible(false);
	}

	/**
	 * @see IFileDialog#setFilters
	 */
	public void setFilters(String[][] filterSpecs, int index){
		// An out-of-range index falls back to 0. An empty array is stored, but the chooser's
		// filter list is left as it was.
		if (index < 0 || index >= filterSpecs.length) {
			index = 0;
		}
		this.filterSpecs = filterSpecs;
		ChoosableFileFilter oldFilter = null;
		if(filterSpecs.length > 0){
			// All existing filters, including any accept-all filter, are removed. Every spec must
			// have exactly two elements, or the constructor throws after this removal.
			FileFilter[] filters = super.getChoosableFileFilters();
			for(int i = 0; i < filters.length; i++){
				super.removeChoosableFileFilter(filters[i]);
			}
			oldFilter = new ChoosableFileFilter(filterSpecs[index]);
			for(int i = 0; i < filterSpecs.length; i++){
				ChoosableFileFilter previousFilter = new ChoosableFileFilter(filterSpecs[i]);
				// Filters compare by description. The spec matching the selected one is added as
				// the very instance passed to setFileFilter, so getFilterIndex finds it.
				if(!previousFilter.equals(oldFilter)){
					super.addChoosableFileFilter(previousFilter);
				} else {
					// the filter at index is added as the selected instance
					super.addChoosableFileFilter(oldFilter);
				}
			}
			super.setFileFilter(oldFilter);
		}
	}

	/**
	 *
	 * @see IFileDialog#getFilterIndex
	 */
	public synchronized int getFilterIndex() {
		// Positions match filterSpecs because setFilters adds one filter per spec, in order, into
		// an emptied list. Equal descriptions resolve to the first. Returns -1 when none matches.
		FileFilter[] filters = super.getChoosableFileFilters();
		FileFilter selectedFileFilter = super.getFileFilter();
		for (int i = 0; i < filters.length; i++) {
			if (filters[i].equals(selectedFileFilter)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @see IFileDialog#setPostAction(Runnable)
	 */
	public void setPostAction(Runnable postAction) {
		// do nothing
	}

	/**
	 * @see IFileDialog#getResultCode()
	 */
	public int getResultCode() {
		return dialogResult;
	}

	/**
	 * @see JFileChooser#approveSelection()
	 */
	public void approveSelection() {
		File selectedFile = getSelectedFile();
		FileChooserUI ui = this.getUI();
		Class uiClass = ui.getClass();
		Object fn = null;
		try {
			// getDeclaredMethod finds only a method declared by the UI's own class, not an
			// inherited one. When the lookup or call fails, fn stays null.
			fn = uiClass.getDeclaredMethod("getFileName", null).invoke(ui, null);
		} catch (Throwable th) {
			if (DebugLog.enabled) DebugLog.log("[SwingFileDialog].approveSelection() ui="+uiClass.getName()+", th="+th.getClass().getName()+"::"+th.getMessage());
		}
		
		if (getMode() == IFileDialog.SAVE) {
			// A null or empty typed name is rejected, which includes the case where the reflective
			// call above failed.
			if (fn == null || fn.toString().length() == 0) {
				String message = getResourceString("IDS_INVAILD_FILENAME_MESSAGE");
				OptionPaneDialog.showMessageDialog(this, message);
				return;
			}
			boolean vaildForTMP = TFSystemUtil.isSingleToken("YP" + fn.toString() + "YP");
			if (!vaildForTMP) {
				String message = getResourceString("IDS_INVAILD_FILENAME_MESSAGE");
				OptionPaneDialog.showMessageDialog(this, message);
				return;
			}
			// names starting with a period are rejected on Linux and Mac
			if ((PlatformUtil.isLinux() || PlatformUtil.isMac()) && fn != null && fn.toString().startsWith(".")) {
				String message = getResourceString("IDS_INVAILD_FILENAME_MESSAGE");
				OptionPaneDialog.showMessageDialog(this, message);
				return;
			}
			if (selectedFile.getParentFile() instanceof WebdavSystemView.WebdavRoot) {
				String message = getResourceString("IDS_CANNOT_SAVE_THIS_FOLDER");
				OptionPaneDialog.showMessageDialog(this, message);
				return;
			} else if (selectedFile.getParentFile() instanceof NosRootFileObject) {
				String message = getResourceString("IDS_CANNOT_SAVE_THIS_FOLDER");
				OptionPaneDialog.showMessageDialog(this, message);
				return;
			} else if (!selectedFile.exists() || !selectedFile.getName().equals(appendExtensionForFilter(selectedFile.getName(), getFilterIndex()))) {
				try {
					// the name show() gives the file, with the filter's extension
					File fileWithExtension = getFileSystemView().createFileObject(selectedFile.getParentFile(), appendExtensionForFilter(selectedFile.getName(), getFilterIndex()));

					if (fileWithExtension.exists()) {
						if (!fileWithExtension.canWrite()) {
							String message = getResourceString("IDS_NO_WRITE_PERMISSION");
							OptionPaneDialog.showMessageDialog(this, message);
							return;
						} else if (!confirmOverwrite(fileWithExtension)) {
							return;
						}
					}
				} catch (Throwable th) {
				}
			} else {
				if (!selectedFile.canWrite()) {
					String message = getResourceString("IDS_NO_WRITE_PERMISSION");
					OptionPaneDialog.showMessageDialog(this, message);
					return;
				} else if (!confirmOverwrite(selectedFile)) {
					return;
				}
			}
		} else if (getMode() == IFileDialog.LOAD) {
			if (!selectedFile.canRead()) {
				String message = getResourceString("IDS_NO_READ_PERMISSION");
				OptionPaneDialog.showMessageDialog(this, message);
				return;
			}
		} else {
			// Modes other than 0 and 1 approve only an existing file and give no message
			// otherwise.
			if (!selectedFile.exists()) {
				return;
			}
		}

		// Stored before the window is hidden, so show() reads APPROVE_OPTION once the modal call
		// returns.
		closeListener.setResult(JFileChooser.APPROVE_OPTION);
		hideRoot(this);
		super.approveSelection();
	}

	/**
	 * @see JFileChooser#cancelSelection()
	 */
	public void cancelSelection() {
		closeListener.setResult(JFileChooser.CANCEL_OPTION);
		hideRoot(this);
		super.cancelSelection();
	}
	
	/**
	 * hide the shown component
	 *
	 * @param comp the identifier of hiding component
	 * @return <code>SwingUtilities.getRoot()</code> is window class return true else extra
	 */
	protected static final boolean hideRoot(Component comp) {
		// Returns false, hiding nothing, when the component is not inside a window.
		comp = SwingUtilities.getRoot(comp);
		if (comp instanceof Window) {
			comp.setVisible(false);
			return true;
		}
 		return false;
	}

	/**
	 * @see java.awt.FileDialog#getTitle()
	 */
	public String getTitle() {
		return super.getDialogTitle();
	}

	/**
	 * @see java.awt.FileDialog#setTitle(java.lang.String)
	 */
	public void setTitle(String title){
		super.setDialogTitle(title);
	}

	/**
	 * shows overwrite dialog with message
	 * <br>
	 * formats a message for overwriting; if the user's selection is "Yes" return true, else false
	 *
	 * @param f the identifier of overwriten file
	 *
	 * @return true if oveerwrite
	 * 			false not overwrite
	 */
	protected final boolean confirmOverwrite(File f) {
		if(f != null){
			MessageFormat format = new MessageFormat(getResourceString("IDS_OVERWRITE_MESSAGE"));
			Object[] formatArgs = new Object[]{ f.getAbsolutePath()};
			int selectedValue = OptionPaneDialog.showSelectDialog(this, 
					format.format(formatArgs), getResourceString("IDS_OVERWRITE_TITLE"), JOptionPane.YES_NO_OPTION);
			// Any answer but Yes, including closing the prompt, means no overwrite.
			if (selectedValue == JOptionPane.YES_OPTION) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**	 * choosable filter  
	 */
	public class ChoosableFileFilter extends FileFilter {

		/** the name of filter */
    private final String description;

		/** the filter extensions separated by ';' */
    private final String extensions;

		/**
		 * Constructor
		 * @param filter The filter of this component
		 * @throws IllegalArgumentException if <param>filter</param> does not have two elements
		 */
		ChoosableFileFilter(String[] filter) {
			if(filter.length != 2) {
				throw new IllegalArgumentException("filter illegal");
			}
			this.description = filter[0] != null ? filter[0] : "";
			this.extensions = filter[1] != null ? filter[1] : "";
		}

    /**
			 * @param f  check target
     * @return <code>f</code> is contained in extensions return true else extra
     */
    public boolean accept(File f) {
			// Any '*' in the list accepts every file. Directories are always accepted.
			if(extensions.indexOf("*")>=0){
				return true;
			}
			if(f.isDirectory()){
				return true;
			}
			int lastIndex = f.getName().lastIndexOf(".");
			if(lastIndex>=0 && !f.getName().endsWith(".")){
				String name = f.getName().substring(lastIndex + 1);
				// The lower-cased suffix must be one of the entries of the list. Names without a
				// dot, or ending in one, are rejected.
				return !((";" + extensions + ";").indexOf(";" + name.toLowerCase() + ";") < 0);
    }
			return false;
		}

		/**
		 * @see FileFilter#getDescription()
		 */
    public String getDescription() {
			return description+"("+AbstractFileDialog.formatExtensions(extensions)+")";
    }

		/**
		 * @return the extension
		 */
		public String getExtensions() {
			return extensions;
		}

		/**
		 * @return the first value of extensions
		 */
		public String getFirstExtension() {
		    // Returns "" when the list is empty.
		    StringTokenizer st = new StringTokenizer(extensions, ";");
		    if ( st.hasMoreTokens() ) {
		        return st.nextToken();
			}
		    return "";
		}
		
		/**
		 * Two filters are equal when their full descriptions, including the formatted extensions,
		 * match.
		 */
		public boolean equals(Object o) {
			if (o instanceof FileFilter) {
			    return this.getDescription().equals(((FileFilter)o).getDescription());
			} else {
			    return false;
			}
		}
	}

  /** a singleton listener to set current file name */
  public static final class CurrentFileNameSetter implements PropertyChangeListener {
		/**
		 * Constructor
		 */
		protected CurrentFileNameSetter() {
		}

		/**
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent evt) {
	    Object src = evt.getSource();
			if (src instanceof SwingFileDialogForNOS) {
				SwingFileDialogForNOS dialog = (SwingFileDialogForNOS)src;
		// A null new value is ignored by setCurrentFileName, so the last name survives a cleared
		// selection.
		dialog.setCurrentFileName(evt.getNewValue() != null? evt.getNewValue().toString():null);
	    }
		}
  }

  /** a singleton listener to verify file name */
  public final static class SaveFileNameVerifier implements PropertyChangeListener {
		/**
		 * Constructor
		 */
		protected SaveFileNameVerifier() {
    }

	public void propertyChange(PropertyChangeEvent evt) {
    Object source = evt.getSource();
			if (source instanceof SwingFileDialogForNOS) {
				// Acts only in save mode, and only for filters built by setFilters.
				if (((SwingFileDialogForNOS) source).getMode() == IFileDialog.SAVE) {
       	Object newVal = evt.getNewValue();
						if (newVal == null || !(newVal instanceof SwingFileDialogForNOS.ChoosableFileFilter)) {
         	return;
				}
				SwingFileDialogForNOS.ChoosableFileFilter currentFilter = (SwingFileDialogForNOS.ChoosableFileFilter) newVal;
					SwingFileDialogForNOS dialog = (SwingFileDialogForNOS) source;
					if (dialog.getCurrentFileName() != null && dialog.getCurrentFileName().length() > 0) {
					String selectedFileName = new File(dialog.getCurrentFileName()).getName();
					// The null first element is never read; only the extensions are used.
					String fileNameWithExtension = dialog.appendExtension(selectedFileName, new String[]{null, currentFilter.getExtensions()});

           	String parent = dialog.getDirectory();
					// Built only for the debug log below.
					File selectedFile = parent != null ? new File(new File(parent), fileNameWithExtension) : new File(fileNameWithExtension);

						FileChooserUI ui = dialog.getUI();
						Class uiClass = ui.getClass();
						try {
							// Like getFileName in approveSelection, this reaches only a method
							// declared by the UI's own class. If it fails, the typed name is left
							// as it was.
							uiClass.getDeclaredMethod("setFileName", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)
									.invoke(ui, fileNameWithExtension);
						} catch (Throwable th) {
							if (DebugLog.enabled) DebugLog.log("[SwingFileDialog.SaveFileNameVerifier] ui="+uiClass.getName()+", th="+th.getClass().getName()+"::"+th.getMessage());
				}
				       	if (DebugLog.enabled) DebugLog.log("[SwingFileDialog.FileNameVerifier].propertyChange() selectedFile=" + selectedFile.getAbsolutePath());
           	}
				 	}
       			}
    		}
  	}
	public static class ShowDialogReturnValue extends WindowAdapter {
		private int result;
		private final SwingFileDialogForNOS owner;

		protected ShowDialogReturnValue(SwingFileDialogForNOS owner) {
			this.owner = owner;
			this.result = JFileChooser.ERROR_OPTION;
		}

		/**
		 * Closing through the title bar counts as a cancel.
		 */
		public void windowClosing(WindowEvent e) {
			result = JFileChooser.CANCEL_OPTION;
		}

		public int getResult() {
			return this.result;
		}

		public void setResult(int result) {
			this.result = result;
	}
	}

	static Class selfClass;
	static Class frameClass;
	static Class stringClass;

	/**
	 * A missing class surfaces as an error rather than a checked exception, matching what a direct
	 * class literal would throw.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
