/*
 * Event-thread task that raises an already open application's window, queued by AppLauncher right
 * after handing that application a new argument.
 */
package com.tf.common.manager;

import com.tf.common.api.Application;

class ToFrontTask implements Runnable {

	private final Application app;
	private final AppLauncher launcher;

	ToFrontTask(AppLauncher launcher, Application app) {
		this.launcher = launcher;
		this.app = app;
	}

	public void run() {
		app.getWindow().toFront();
	}
}
