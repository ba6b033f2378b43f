package com.tf.common.control.impl;

import com.tf.common.util.PlatformUtil;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class IFileDialog$BasicFileDialog extends FileDialog implements IFileDialog {
	
    private static final long serialVersionUID = 5035145889651310422L;

    /**
     * This constructor is used to create a IFileDialog.
     * 
     * @param c    require to create a Frame. 
     * @param title
     * @param mode
     */
    public IFileDialog$BasicFileDialog(final Component c, final String title, final int mode) { 
        // AWT needs a Frame owner, so a parent that is not a Frame is replaced by a new Frame.
        super(c instanceof Frame ? (Frame)c : new Frame(), title, mode);
    }

    /**
     * This implementation only support single selection. 
     */
    public String[] getFileNames() {
        // Single selection only. The one element is null when no file was chosen.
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

    /**
     * Returns LOAD when both a directory and a file were chosen, and SAVE otherwise.
     */
    public int getResultCode() {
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
        // An out-of-range index falls back to 0. filterList must not be null.
        if (filterIndex < 0 || filterIndex >= filterList.length) {
            filterIndex = 0; // default.
        }
        _confirmedFilterIndex = filterIndex;

        // On Windows the list is kept for getFilters. Elsewhere, column 1 of the chosen row is
        // split on ';' into lowercase extensions without dots, for example "doc;TXT" gives {doc,
        // txt}. An empty set, or a token with a '*', installs no filter.
        if (PlatformUtil.isWindows()) {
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
                setFilenameFilter(new IFileDialog$1(this, extensions));
            }
        }
    }
    
    private static final String extractExtension(final String fileName) {
        if (fileName == null) {
            return null;
        }
        // The extension is the text after the last dot: "a.tar.gz" gives "gz" and "name." gives
        // "".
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
