/*
 * Lists a FileObject's children by resolving each listed name through
 * CustomFileSystem.resolveFile, skipping names that fail; a null list yields an empty array.
 */
package com.tf.io.custom;

import java.util.ArrayList;
import java.util.List;

public class FileObjectLister {
	
	public static FileObject []listChildren(FileObject src) {
		List children = new ArrayList();
		
		String []list = src.list();
		if (list == null) {
			return new FileObject[0];
		}
		for (int i=0; i<list.length; i++) {
			String name = list[i];
			try {
				children.add(CustomFileSystem.resolveFile(src, name));
			} catch(Throwable t) {
			}
		}
		
		return (FileObject [])children.toArray(new FileObject[0]);
	}
}
