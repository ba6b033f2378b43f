/*
 * Checked exception with only a message, thrown for truncated or unreplaceable iPod files.
 */
package com.tf.io.ipod;

/**
 * 아이팟 관련 Exception.
 *
 */
public class IPodException extends Exception {
	public IPodException(String a_message) {
		super(a_message);
	}

}
