/*
 * Two static helpers: one strips reserved characters from a name through TFSystemUtil, the other
 * asks the platform file system view for its documents folder.
 */
package com.tf.common.filesystem.util;

import com.tf.common.filesystem.AbstractFileSystemView;
import com.tf.common.util.TFSystemUtil;

public final class FileSystemUtil {
    public static String toSafeName(String child) {
        return TFSystemUtil.removeReservedChars(child);
    }
    
    /**
     * Get the documents path.
     * @return the documents path.
     */
    public static String getDocumentsPath() {
        // The DOCS lookup honors the tfo.default-document-directory system property before the
        // platform default.
        return AbstractFileSystemView.getDefault().getSpecialFolderPath(AbstractFileSystemView.DOCS_KEY);
    }
}
