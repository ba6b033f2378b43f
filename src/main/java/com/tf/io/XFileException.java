package com.tf.io;

import com.tf.io.custom.CustomIOException;

/**
 * Carries only a message and adds nothing to CustomIOException.
 */
public class XFileException extends CustomIOException {
	
	/**
	 * sets strErrMsg(error message)
	 * 
	 * @param strErrMsg
	 */
	public XFileException(String strErrMsg) {
		super(strErrMsg);
	}
}
