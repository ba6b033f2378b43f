package com.tf.common.control.impl;

import com.tf.common.util.PlatformUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

/**
 * Accepts a name only when the text after its last dot, lowercased, is in the set. Names without a
 * dot are rejected, so set entries must be lowercase.
 */
class IFileDialog$1 implements FilenameFilter {
	private final Set extensions;

	private final IFileDialog$BasicFileDialog dialog;            
	
	IFileDialog$1(final IFileDialog$BasicFileDialog dialog, final Set extensions) {
		this.dialog = dialog;
		this.extensions = extensions;
	}

	public boolean accept(final File dir, final String name) {

	    if (name == null) {
	        return false;
	    }

	    if (PlatformUtil.isLinux() || PlatformUtil.isMac()) {
	        // skip dot files
	        if (name.startsWith(".")) //$NON-NLS-1$
	            return false;
	    }
	    final String extension = IFileDialog$BasicFileDialog.getExtension(name);
	    if (extension != null) {
	        return extensions.contains(extension.toLowerCase());
	    }
	    return false;
	}
}
