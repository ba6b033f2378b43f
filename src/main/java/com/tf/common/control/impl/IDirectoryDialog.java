/*
 * Contract for folder pickers: set a start directory and title, show, then read the chosen
 * directory.
 */
package com.tf.common.control.impl;

public abstract interface IDirectoryDialog {
    public abstract void setDirectory(String s);

    public abstract String getDirectory();

    public abstract void setDirectoryTitle(String title);

    public abstract void setVisible(boolean flag);

	public abstract void show();

}
