package com.tf.common.manager;

/**
 * Visibility flags of the Toolbar, StatusBar, MenuBar and Ruler components.
 * 
 */
public class DisplayFlags {

	/** Indicates Toolbar component is visible or not. */
	public boolean showToolbar = true;

	/** Indicates StatusBar Component is visible or not. */
	public boolean showStatusBar = true;

	/** Indicates MenuBar component is visible or not. */
	public boolean showMenuBar = true;

	/** Indicates Ruler component is visible or not. */
	public boolean showRuler = true;
}
