/*
 * Builds an IO exception whose message is a localized text chosen by HTTP status. The text comes
 * from a resource bundle that is loaded once, when the class initializes. A status is mapped to a
 * message key, the key is looked up in the bundle, and the resulting text becomes the exception
 * message.
 */
package com.tf.io.custom.provider.nos;

import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.ResourceBundleBase;
import com.tf.io.custom.CustomIOException;

import java.util.MissingResourceException;

import org.apache.commons.httpclient.HttpStatus;

/**
 * An IO exception whose message is the localized text for an HTTP status code.
 */
public class DavIOException extends CustomIOException {
	/**
	 * Stays null if the bundle cannot be found, because the static block only prints that failure.
	 */
	private static ResourceBundleBase resourceBundle = null;
	static Class fileClass;
	static {
		try {
			// The bundle is looked up with the class loader of com.tf.io.XFile, and fileClass
			// caches that class once it is loaded.
			resourceBundle = ResourceBundleBase.getBundle(
				"com.tf.io.resources.XFileResource", 
				LocaleManager.getLocale(),
				(fileClass == null ? 
					(fileClass = loadClass(
						"com.tf.io.XFile"))
							: fileClass)
                .getClassLoader());
		} catch(MissingResourceException  ex) {
			ex.printStackTrace();
		}
	}
	private static final String lookupString(String key) {
		return resourceBundle.getString(key);
	}

	/**
	 * This constructor initializes the super-constructor by a given Message.
	 * @param msgString
	 */
	public DavIOException(String msgString) {
		super(msgString);
	}

	public DavIOException(int status) {
		// For example, status 409 maps to IDS_DAV_CONFLICT, and the localized text for that key
		// becomes the message.
		this(messageForStatus(status));
	}

	private static String messageForStatus(int status) {
		String messageID = "IDS_DAV_UNKNOWN_ERROR";

		// Six statuses have their own key. Any other code, including success codes, falls through
		// to IDS_DAV_UNKNOWN_ERROR.
		switch(status) {
		case HttpStatus.SC_INSUFFICIENT_STORAGE:
			messageID = "IDS_DAV_INSUFFICIENT_STORAGE";
			break;
		case HttpStatus.SC_CONFLICT:
			messageID = "IDS_DAV_CONFLICT";
			break;
		case HttpStatus.SC_FORBIDDEN:
			messageID = "IDS_DAV_HAVE_NO_PERMISSION";
			break;
		case HttpStatus.SC_NOT_FOUND:
			messageID = "IDS_DAV_RESOURCE_NOT_FOUND";
			break;
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
			messageID = "IDS_DAV_INTERNAL_SERVER_ERROR";
			break;
		case HttpStatus.SC_BAD_REQUEST:
			messageID = "IDS_DAV_BAD_REQUEST";
			break;
		default:
			messageID = "IDS_DAV_UNKNOWN_ERROR";
		}
		
		String msgString = lookupString(messageID);
		
		// The key and status are logged only when debug logging is on.
		if(DebugLog.enabled) DebugLog.log("[DavIOExcpetion] key : "+messageID+"("+status+")");
		
		return msgString;
	}
	
	static Class loadClass(final String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e) {
			// A missing class is raised as NoClassDefFoundError, which is an Error, so class
			// initialization fails instead of going on with a null class.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}  
}
