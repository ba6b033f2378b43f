package com.tf.common.awt;

import java.awt.Component;
import java.awt.im.InputContext;

/**
 * Hands out one input context shared by the application's windows, so that the state of an input
 * method (for example the Hangul or Kana mode) carries over from one window to the next.
 */
public class InputContextHelper {

	private static InputContext sharedContext;

	/**
	 * Returns the shared input context, creating it on first use; null when none can be made.
	 */
	public static synchronized InputContext getInputContext(Component c) {
		if (sharedContext == null) {
			sharedContext = InputContext.getInstance();
		}
		return sharedContext;
	}

	/**
	 * Returns the shared input context if a window has already created it, else null; popups use
	 * it so that they follow their owner's input method without making one of their own.
	 */
	public static synchronized InputContext findInputContext(Component c) {
		return sharedContext;
	}
}
