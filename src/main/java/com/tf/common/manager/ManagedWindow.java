package com.tf.common.manager;

import java.awt.Window;

/**
 * Interface which provides public features to the windows in {@code AppManager}.
 * 
 */
public interface ManagedWindow {

	/**
	 * Denotes the state that a window is open.
	 * 
	 * @see #getState
	 */
	public static final int STATE_OPEN = 0;

	/**
	 * Denotes the state that a window is closed.
	 * 
	 * @see #getState.
	 */
	public static final int STATE_CLOSED = 1;

	/**
	 * Returns title of this window.
	 * 
	 * @return title of this window
	 */
	public String getTitle();

	/**
	 * Sets title of this window.
	 * 
	 * @param title
	 *          title to set
	 */
	public void setTitle(String title);

	/**
	 * Returns state of this window.
	 * 
	 * @return state of this window
	 * @see #STATE_CLOSED
	 * @see #STATE_OPEN
	 */
	public int getState();

	/**
	 * Returns the associated window.
	 * 
	 * @return the associated window
	 */
	public Window getWindow();

	/**
	 * Closes this window.
	 */
	public void close();

	/**
	 * Activates this window.
	 */
	public void activate();

	/**
	 * Answers if this window is active, returns true if active.
	 * 
	 * @return true if active
	 */
	public boolean isActive();
}
