package com.tf.common.manager;

/**
 * One queued request to launch an application: JobQueue takes it and AppLauncher carries it out.
 */
class LaunchRequest {
	/** Name the application is registered under; a request with the same id reuses its window. */
	String appId;
	/** Application class with a public no-argument constructor. */
	String className;
	/** Document to open, or null for a bare window. */
	String openArgument;
	boolean forceOpen;
	int priority;
	int mode = AppInfo.MODE_DEFAULT;
	boolean fromFolders;
	/** Notified once the launch is done, when set. */
	Object monitor;
}
