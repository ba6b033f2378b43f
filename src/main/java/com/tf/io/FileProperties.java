package com.tf.io;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides an interface used to get or set file system's property.
 */
public class FileProperties {

	/**
	 * Keys for setProperty and getProperty. The map is synchronized, so single calls are
	 * thread-safe.
	 */
	public final static String ABSOLUTE_PATH 	= "AbsolutePath";
	public final static String LOCK_TOKEN 		= "LockToken";
	
	private final Map properties = Collections.synchronizedMap(new HashMap());

	/**
	 * @param absolutePath
	 */
	public FileProperties(String absolutePath) {
		setProperty(ABSOLUTE_PATH, absolutePath);
	}
	
	/**
	 * 
	 * @return absolutePath : String
	 */
	public String getAbsolutePath() {
		// Throws NullPointerException if the absolute path was set to null.
		return properties.get(ABSOLUTE_PATH).toString();
	}
	
	/**
	 * 
	 * @return lock token
	 */
	public Object getLockToken() {
		// Null until a lock token has been set.
		return properties.get(LOCK_TOKEN);
	}
	
	/**
	 * 
	 * @param key
	 * @param value
	 */
	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}
	
	/**
	 * 
	 * @param key
	 * @return the stored value
	 */
	public Object getProperty(String key) {
		return properties.get(key);
	}
	
	public String toString() {
		return properties.toString();
	}
}
