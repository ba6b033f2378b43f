/*
 * Describes one {description, extensions} row of the owning dialog as a Swing filter. It accepts
 * directories, and files whose last extension, lowercased, is a token of the semicolon list, or
 * everything when the list holds a '*'. Two filters are equal when their descriptions, with the
 * formatted patterns, are equal.
 */
package com.tf.common.control.impl;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/*
 * default file filter, just accept file with extension specs.
 * 
 */
public class ChoosableFileFilter extends FileFilter {
	
	private final SwingFileDialog owner;
	private final String description;
	private final String extensions;
	
	ChoosableFileFilter(SwingFileDialog owner, String[] filter) {
		this.owner = owner;
	
		// Refuses a row that does not have exactly two entries; null entries become empty strings,
		// so later methods never meet null.
		if(filter.length != 2) {
			throw new IllegalArgumentException("filter illegal");
		}
		this.description = filter[0] != null ? filter[0] : "";
		this.extensions = filter[1] != null ? filter[1] : "";
	}
	
	public boolean accept(File f) {
		if(extensions.indexOf("*") >= 0) {
			return true;
		}
		
		if(f.isDirectory()) {
			return true;
		}
		
		int i = f.getName().lastIndexOf('.');
		if(i >= 0) {
			if(!f.getName().endsWith(".")) {
				String extension = f.getName().substring(i+1);
				// Wrapping both sides in ';' matches whole tokens only: with "doc;docx",
				// "Report.DOC" looks for ";doc;" in ";doc;docx;" and is accepted, while "a.oc" is
				// not.
				return (";" + extensions + ";").indexOf(";" + extension.toLowerCase() + ";") >= 0;
			} else {
				return false;
			}				
		} else {
			return false;
		}
	}

	public String getDescription() {
		return description + '(' + AbstractFileDialog.formatExtensions(extensions) + ')';
	}
	
	public String getExtensions() {
		return extensions;
	}
	
	public String getFirstExtension() {
		StringTokenizer tokenizer = new StringTokenizer(extensions, ";");
		if(tokenizer.hasMoreTokens()) {
			return tokenizer.nextToken();
		} else {
			return "";
		}
	}
	
	public boolean equals(Object item) {
		if(item instanceof FileFilter) {
			return getDescription().equals(((FileFilter)item).getDescription());
		} else {
			return false;
		}
	}
}
