package com.tf.common.manager;

/**
 * A callback with a single method to run.
 */
public interface Callback {
	/**
	 * Executes this callback method.
	 */
	public void execute();
}
