/*
 * Event-thread task that has an application open the given argument, then clears its window's
 * always-on-top flag by reflection, the same step AlwaysOnTopTask takes for windows opened without
 * an argument.
 */
package com.tf.common.manager;

import com.tf.common.api.Application;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.PlatformUtil;

class OpenAppTask implements Runnable {
	Application app;
	String openArgument;

  private final AppLauncher launcher;

	OpenAppTask(AppLauncher launcher, Application app, String openArgument) {
		this.launcher = launcher;
		this.app = app;
		this.openArgument = openArgument;
	}

	public void run() {
		// open runs first, so the flag is cleared only after it returns; an exception from open is
		// not caught and skips the flag step.
		app.open(openArgument);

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
