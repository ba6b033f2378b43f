/*
 * Declares three int file-type codes, 1 to 3, and nothing else.
 */
package com.tf.common.api;

public interface FileType {
	
	public static final int TYPE_ONE		= 0x0001;
	public static final int TYPE_TWO	= 0x0002;
	public static final int TYPE_THREE	= 0x0003;
}
