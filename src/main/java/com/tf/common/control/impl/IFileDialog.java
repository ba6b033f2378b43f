/*
 * Defines the file-dialog contract shared by native, AWT and Swing implementations, plus AWT-based
 * implementations of it. BasicFileDialog and BasicDirectoryDialog extend java.awt.FileDialog, so
 * most interface methods are inherited. BasicFileDialog adds single-file results and a remembered
 * filter index. Outside Windows, setFilters also installs an ExtensionFilter, which accepts a name
 * by the lowercased text after its last dot.
 */
package com.tf.common.control.impl;

import com.tf.common.util.PlatformUtil;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public interface IFileDialog {

    public static final int NO_MODE     = Integer.MIN_VALUE;
    /**
     * LOAD and SAVE equal java.awt.FileDialog.LOAD and SAVE, which lets BasicFileDialog pass the
     * mode straight to the FileDialog constructor.
     */
    public static final int SAVE        = 1;
    public static final int LOAD        = 0;


    public String getTitle() ;

    public void setTitle(String title) ;

    public String getFile() ;

    public String[] getFileNames() ;

    public String getDirectory() ;

    public void setFile(String file) ;

    public void setDirectory(String dir) ;

    public void setDirectoryPath(String dir) ;

    public int getMode() ;

    public void setMode(int i) ;

    public void show();

    public void setVisible(boolean visible) ;

    public boolean isVisible() ;

    public void setFilters(String[][] filterList, int index);

    public int getFilterIndex() ;

    public int getResultCode() ;

    /**
     * Apart from setDirectoryTitle, the IDirectoryDialog methods are met by FileDialog's own
     * getDirectory, setDirectory, setVisible and show.
     */
    public static class BasicDirectoryDialog extends FileDialog implements IDirectoryDialog {

        private static final long serialVersionUID = 5035145889651310422L;

        /**
         * This constructor is used to create a IDirectoryDialog.
         * 
         * @param frame
         */
		public BasicDirectoryDialog(final Frame frame) {
            super(frame);
        }

        /**
         * This constructor is used to create a IDirectoryDialog.
         * 
         * @param frame
         * @param title
         */
        public BasicDirectoryDialog(final Frame frame, final String title) {
            super(frame, title);
        }

        public void setDirectoryTitle(final String title) {
            super.setTitle(title);
        }
    }

    public static class BasicFileDialog extends FileDialog implements IFileDialog {
	
        private static final long serialVersionUID = 5035145889651310422L;

        /**
         * This constructor is used to create a IFileDialog.
         * 
         * @param c    require to create a Frame. 
         * @param title
         * @param mode
         */
        public BasicFileDialog(final Component c, final String title, final int mode) { 
            // A component that is not a Frame gets a new Frame as owner, since this FileDialog
            // constructor takes a Frame.
            super(c instanceof Frame ? (Frame)c : new Frame(), title, mode);
        }

        /**
         * This implementation only support single selection. 
         */
        public String[] getFileNames() {
            // The array always has one element. That element is null when FileDialog.getFile
            // returns null, for example after a cancel.
            return new String[] {
                super.getFile()
            };
        }

        public void setDirectoryPath(String dir) {
            super.setDirectory(dir);
        }

        private int _confirmedFilterIndex = 0;

        public void setFilterIndex(final int confirmedFilterIndex) {
            _confirmedFilterIndex = confirmedFilterIndex;
        }

        public int getFilterIndex() {
            return _confirmedFilterIndex;
        }

        public int getResultCode() {
			// Reports LOAD (0) when both a directory and a file are set, and SAVE (1) otherwise.
			return super.getDirectory() != null && super.getFile() != null 
					? IFileDialog.LOAD 
					: IFileDialog.SAVE;
		}

        private String[][] filters = null;
    
        public String[][] getFilters() { 
            return filters;
        }

        /**
         * @see com.tf.common.control.impl.IFileDialog#setFilters(String[][], int)
         */
        public void setFilters(String[][] filterList, int filterIndex) { 
            // An out-of-range index is reset to 0: with three rows, an index of 3 or -1 selects
            // row 0. That index is also what getFilterIndex then reports.
            if (filterIndex < 0 || filterIndex >= filterList.length) {
                filterIndex = 0; // default.
            }
            _confirmedFilterIndex = filterIndex;

            // On Windows the list is kept for getFilters. Elsewhere, column 1 of the chosen row is
            // split on ';' into lowercase extensions without dots, for example "doc;TXT" gives {doc,
            // txt}. An empty set, or a token with a '*', installs no filter.
            if (PlatformUtil.isWindows()) {
                // Only this branch sets the filters field, so on other platforms getFilters
                // returns null.
                filters = filterList;
            } else {
                final Set extensions = new HashSet();

                StringTokenizer tokenizer = new StringTokenizer(filterList[filterIndex][1], ";"); //$NON-NLS-1$
                while (tokenizer.hasMoreTokens()) {
                    String extension = tokenizer.nextToken().toLowerCase();
                    if (extension.indexOf('*') >= 0) {
                        extensions.clear();
                        break;
                    }
                    extensions.add(extension);
                }

                if (!extensions.isEmpty()) {
                    // Each call with a usable row replaces the previous filter. A row that yields
                    // no extensions leaves any earlier filter in place.
                    setFilenameFilter(new ExtensionFilter(this, extensions));
                }
            }
        }
    
        /**
         * Returns the text after the last dot, for example "gz" for "a.tar.gz". It returns null
         * when the name is null or has no dot.
         */
        private static final String extractExtension(final String fileName) {
            if (fileName == null) {
                return null;
            }
            final int dotPos = fileName.lastIndexOf(".");
            if (dotPos < 0) {
                return null;
            }
            return fileName.substring(dotPos + 1);
        }

        static String getExtension(final String fileName) {
			return extractExtension(fileName);
		}
    }

    /**
     * Accepts names whose lowercased extension is in the set built by setFilters, which holds
     * lowercase entries. For example, "Report.DOC" passes a {doc, txt} filter.
     */
    static class ExtensionFilter implements FilenameFilter {
		private final Set extensions;

		private final BasicFileDialog dialog;            
	
		ExtensionFilter(final BasicFileDialog dialog, final Set extensions) {
			this.dialog = dialog;
			this.extensions = extensions;
		}

		public boolean accept(final File dir, final String name) {

		    if (name == null) {
		        return false;
		    }

		    // On Linux and Mac, names starting with a dot are rejected even when their extension
		    // matches.
		    if (PlatformUtil.isLinux() || PlatformUtil.isMac()) {
		        // skip dot files
		        if (name.startsWith(".")) //$NON-NLS-1$
		            return false;
		    }
		    final String extension = BasicFileDialog.getExtension(name);
		    if (extension != null) {
		        return extensions.contains(extension.toLowerCase());
		    }
		    // Names without a dot, such as "README", are rejected.
		    return false;
		}
    }
}
