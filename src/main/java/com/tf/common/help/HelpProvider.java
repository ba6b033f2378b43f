package com.tf.common.help;

import com.tf.common.manager.ClassLoaderManager;

import java.awt.Component;
import java.lang.reflect.Method;

/**
 * Entry point to the help system. The implementation is loaded reflectively.
 */
public abstract class HelpProvider {

	protected static HelpProvider instance;

	/**
	 * Returns an instance of HelpProvider
	 * 
	 * @return an instance of HelpProvider, or <code>null</code> if it could
	 *         not be loaded
	 */
	public static HelpProvider getInstance() {
		// Only a successful load is cached. After a failure instance stays null, so each later
		// call retries the reflective load and prints the trace again.
		if (instance != null) {
			return instance;
		}

		try {
			Class helpClass = ClassLoaderManager.getInstance().loadClass("com.tf.help.TFHelp");
			Method getInsMethod = helpClass.getMethod("getInstance");
			// Invokes the static getInstance() with a null receiver. A result that is not a
			// HelpProvider throws ClassCastException, which the catch turns into a null return.
			instance = HelpProvider.class.cast(getInsMethod.invoke(null));
		} catch (Exception ex) {
			ex.printStackTrace();
			instance = null;
		}

		return instance;
	}

	/**
	 * Shows a specified help.
	 * 
	 * @param relationalComponent
	 *            the parent component
	 * @param helpId
	 *            the id of help item to be shown
	 */
	public abstract void showHelp(Component relationalComponent, int helpId);

	/**
	 * Shows a specified help.
	 * 
	 * @param relationalComponent
	 *            the parent component
	 * @param helpId
	 *            the id of help item to be shown
	 * @param displayMode
	 *            the display mode
	 */
	public abstract void showHelp(Component relationalComponent, int helpId,
			int displayMode);

}
