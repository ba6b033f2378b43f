/*
 * Turns one queued LaunchRequest into a running application window. launch either reuses an open
 * application that AppManager reports can still take a document, or creates the requested class by
 * reflection, registers it under its id and queues follow-up work on the Swing event thread. It
 * returns true on success. On any failure it unregisters the app, disposes its window and returns
 * false.
 */
package com.tf.common.manager;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.SwingUtilities;

import com.tf.common.api.Application;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.WindowActivator;

class AppLauncher {
	private static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	LaunchRequest job = null;

	AppLauncher(LaunchRequest job) {
		this.job = job;
	}

	boolean launch() {
		if (DebugLog.enabled) {
			DebugLog.log("AIvkU", job.appId + " invoke start.");
		}

		// bring the opened application to front, if any.
		if (job.openArgument != null) {
			Application app = AppManager.getInstance().findOpenApp(job.appId);
			if (app != null) {
				// Both tasks run in queue order, so the document opens before the window is
				// brought forward.
				SwingUtilities.invokeLater(new OpenAppTask(this, app, job.openArgument));
				SwingUtilities.invokeLater(new ToFrontTask(this, app));
				return true;
			}
		}

		Object obj = null;
		Application app = null;
		Window win = null;
		try {
			Class c = Class.forName(job.className);
			if (DebugLog.enabled)
				DebugLog.log("IR", "run:init");
			// newInstance needs an accessible no-argument constructor; any throwable from here on,
			// initializer errors included, ends in the catch below.
			obj = c.newInstance();
			if (DebugLog.enabled)
				DebugLog.log("IR", "run:init:done..");
			if (obj instanceof Application) {
				app = (Application) obj;
			} else
				throw new RuntimeException("obj is not Revertible");
			win = app.getWindow();
			if (win != null) {
				// Registration comes before any UI task is queued, so a later failure can undo it
				// through removeApp.
				AppManager.getInstance().register(app, job.appId);
			} else
				throw new RuntimeException("Win is null");

			SwingUtilities.invokeLater(new WindowActivator(win));

			// forceOpen opens even with a null argument; otherwise only a non-null argument opens
			// a document, and a bare window just has its always-on-top flag cleared.
			if (job.forceOpen) {
				SwingUtilities.invokeLater(new OpenAppTask(this, app, job.openArgument));
			} else if (job.openArgument != null) {
				SwingUtilities.invokeLater(new OpenAppTask(this, app, job.openArgument));
			} else {
				SwingUtilities.invokeLater(new AlwaysOnTopTask(this, app));
			}
			return true;
		} catch (Throwable ex) {
			if (DebugLog.enabled) {
				DebugLog.log("IR", "class=" + job.className + ":excetion=" + ex);
				ex.printStackTrace();
				DebugLog.log("WebtopDebugMessage", "2003.04.10. Show Bug Check");
				if (ex instanceof ExceptionInInitializerError) {
					DebugLog.log("WebtopDebugMessage", "2003.04.10. Show Bug Check >>> ExceptionInInitializerError <<<");
					((ExceptionInInitializerError) ex).getException().printStackTrace();
				}
			}

			// Undoes a partial launch in two steps, unregistering the app and disposing its
			// window, so a failed start leaves no stray frame behind.
			if (app != null)
				AppManager.getInstance().removeApp(app, true);
			if (win != null)
				win.dispose();
			return false;
		}
	}
}
