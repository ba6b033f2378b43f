/*
 * Runs on the Swing event thread, queued by AppLauncher when a new window has nothing to open, and
 * clears that window's always-on-top flag. It goes through reflection so the code still loads on
 * runtimes without that method.
 */
package com.tf.common.manager;

import com.tf.common.api.Application;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.PlatformUtil;

class AlwaysOnTopTask implements Runnable {
	Application app;

  private final AppLauncher launcher;

	AlwaysOnTopTask(AppLauncher launcher, Application app) {
		this.launcher = launcher;
		this.app = app;
	}

	public void run() {

		// This code sets "alwaysontop" property of the opened window
		// to false.
		if (PlatformUtil.isJavaAtLeast15()) {
			try {
				Object[] parameters;

				parameters = new Object[] { new Boolean(false) };

				app.getWindow().getClass().getMethod("setAlwaysOnTop", new Class[] { boolean.class })
						.invoke(app.getWindow(), parameters);

			} catch (Exception ex) {
				if (DebugLog.enabled)
					ex.printStackTrace();
			}
		}
	}
}
