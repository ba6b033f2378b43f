/*
 * Central entry point for file and directory dialogs, and holder of the shared size and location
 * those dialogs reuse. A static initializer picks one TFFileDialogFactory implementation by class
 * name when the class loads, and createFileDialog and createDirectoryDialog delegate to it. The
 * size and location live in one static Dimension and one static Point. loadDialogPrefs and
 * saveDialogPrefs fill them from, and write them back to, the "Common.UI" section of
 * CommonUIProperties. getDialogBounds loads the preferences and turns them into an on-screen
 * rectangle for a new Swing dialog.
 */
package com.tf.common.control.impl;

import com.tf.common.awt.ScreenUtil;
import com.tf.common.util.CommonUIProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;

/**
 * This class creates file and directory dialogs and keeps their size and location.
 */
public class FileDialogFactory {

    /** factory instance */
    private static final TFFileDialogFactory factory;

    static {
    	// The system property of the same name overrides the choice. Without it, the applet flag
    	// selects the applet factory, and otherwise the default factory is used.
    	String impl = System.getProperty("com.tf.common.control.impl.FileDialogFactory");
    	if (impl == null) {
    		if (Boolean.getBoolean("java.version.applet")) {
    			impl = "com.tf.common.control.impl.AppletFileDialogFactory";
    		} else {
    			impl = "com.tf.common.control.impl.DefaultFileDialogFactory";
    		}
        }
    	TFFileDialogFactory temp = null;
		try {
			// Any failure is swallowed, from a missing class to a class that is not a
			// TFFileDialogFactory, so the basic AWT factory is used and class initialization does
			// not fail here.
			temp = (TFFileDialogFactory)Class.forName(impl).newInstance();
		} catch (Throwable ignored) { 
			// ignore, falls back to the basic factory
		}
		factory = (temp != null) ? temp : new BasicFileDialogFactory();
    }
	    
	/**
	 * @param c
	 * @param title
	 * @param mode
	 */
	public static IFileDialog createFileDialog(final Component c, final String title, final int mode) {
		return factory.createFileDialog2(c, title, mode);
	}

	public static IDirectoryDialog createDirectoryDialog(final Component c, final String title) {
	    return factory.createDirectoryDialog2(c, title);
	}	
	
	public static final int MIN_WIDTH = 656;
	public static final int MIN_HEIGHT = 390;
	public static final int DEFAULT_WIDTH = 731;
	public static final int DEFAULT_HEIGHT = 435;

	static private Dimension dialogSize = null;

	static private Point dialogLocation = null;

	/**
	 * Returns the shared Dimension itself, raised to at least 731 by 435 on each call, so a caller
	 * that changes its fields changes the stored size. For example, a stored 600 by 500 comes back
	 * as 731 by 500.
	 */
	static public Dimension getDialogSize() {
		if (dialogSize == null) {
			setDialogSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
		}
		if (dialogSize.width < DEFAULT_WIDTH)
			dialogSize.width = DEFAULT_WIDTH;
		if (dialogSize.height < DEFAULT_HEIGHT)
			dialogSize.height = DEFAULT_HEIGHT;
		return dialogSize;
	}

	static public void setDialogSize(Dimension size) {
		dialogSize = size;
	}

	static public void setDialogSize(int w, int h) {
		// A new Dimension is made only when the values differ; an unchanged size keeps the
		// existing object.
		if (dialogSize == null || dialogSize.width != w || dialogSize.height != h) {
			setDialogSize(new Dimension(w, h));
		}
	}

	static public void setDialogLocation(Point loc) {
		dialogLocation = loc;
	}

	static public void setDialogLocation(int x, int y) {
		if (dialogLocation == null || dialogLocation.x != x || dialogLocation.y != y) {
			setDialogLocation(new Point(x, y));
		}
	}

	/**
     * @return the current dialog location.
	 */
	static public Point getDialogLocation() {
		// A missing location, or one with x or y below 1, is replaced by the screen-centred
		// position. On a 1920 by 1080 screen with a 731 by 435 dialog, that is (594, 322).
		if (dialogLocation == null || dialogLocation.x < 1 || dialogLocation.y < 1) {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension size = getDialogSize();
			setDialogLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
		}
		return dialogLocation;
	}

	/**
	 * Load dialog location and size
	 */
	static public void loadDialogPrefs() {
		CommonUIProperties.getProperties2().load();
		setDialogLocation(CommonUIProperties.getProperties2().getInt("Common.UI",
				"FileDialog.Location.X"), CommonUIProperties.getProperties2().getInt("Common.UI",
				"FileDialog.Location.Y"));
		setDialogSize(CommonUIProperties.getProperties2().getInt("Common.UI",
				"FileDialog.Size.Width"), CommonUIProperties.getProperties2().getInt("Common.UI",
				"FileDialog.Size.Height"));
	}

	/**
	 * Save dialog location and size
	 */
	static public void saveDialogPrefs() {
		// Reading through the getters applies the minimum size and the centring rule before
		// saving. A location with x or y below 1 is therefore saved as the centred position.
		CommonUIProperties.getProperties2().setInt("Common.UI",
				"FileDialog.Location.X", getDialogLocation().x);
		CommonUIProperties.getProperties2().setInt("Common.UI",
				"FileDialog.Location.Y", getDialogLocation().y);
		CommonUIProperties.getProperties2().setInt("Common.UI",
				"FileDialog.Size.Width", getDialogSize().width);
		CommonUIProperties.getProperties2().setInt("Common.UI",
				"FileDialog.Size.Height", getDialogSize().height);
		CommonUIProperties.getProperties2().save();
	}
	
	/**
	 * Return the position of FileDialog.
	 * 
	 * @param parent A swing component that will be use for getting position.
	 * @return the stored dialog bounds kept within the screen, or the default bounds at the origin
	 *         if the stored location is off screen.
	 */
	public static final Rectangle getDialogBounds(final Component parent) {
		loadDialogPrefs();

		final Dimension screen = ScreenUtil.getVirtualScreenSize();
		// size and loc are the shared static objects, so the clamping in this method also changes
		// the stored size and location.
		final Dimension size = getDialogSize();

		if (size.width > screen.getWidth()) {
			size.width = (int) screen.getWidth();
		}
		if (size.height > screen.getHeight()) {
			size.height = (int) screen.getHeight();
		}

		final Point loc = getDialogLocation();
		final Point parentTopLeftCornerPoint = new Point(loc.x, loc.y);
		// The stored location is treated as relative to parent and converted to screen coordinates
		// only for the on-screen test below. The returned rectangle uses the unconverted values.
		SwingUtilities.convertPointToScreen(parentTopLeftCornerPoint, parent);
		// Sizes under half the default (365 or 217 pixels) are reset to the default. Because
		// getDialogSize already enforces the default minimum, this matters only after the screen
		// clamp above has shrunk them.
		size.width = size.width < DEFAULT_WIDTH >> 1 ? DEFAULT_WIDTH : size.width;
		size.height = size.height < DEFAULT_HEIGHT >> 1 ? DEFAULT_HEIGHT : size.height;

		// A converted point outside the virtual screen discards the stored values and returns the
		// default size at the origin.
		if (parentTopLeftCornerPoint.x < 0 || parentTopLeftCornerPoint.x > screen.width
				|| parentTopLeftCornerPoint.y < 0 || parentTopLeftCornerPoint.y > screen.height) {
			return new Rectangle(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
		}

		if (loc.x < 0) {
			loc.x = 0;
		}
		if (loc.y < 0) {
			loc.y = 0;
		}

		// Shifts the dialog left or up so its far edge meets the screen edge. With a 1920 by 1080
		// screen, location (1500, 900) and size 731 by 435, x becomes 1189 and y becomes 645.
		final double currentBottomRightX = loc.x + size.width;
		final double currentBottomRightY = loc.y + size.height;
		if (currentBottomRightX > screen.getWidth()) {
			loc.x -= currentBottomRightX - screen.getWidth();
		}
		if (currentBottomRightY > screen.getHeight()) {
			loc.y -= currentBottomRightY - screen.getHeight();
		}
		return new Rectangle(loc.x, loc.y, size.width, size.height);
	}

    public interface TFFileDialogFactory {

        /**
         * creates a {@link IFileDialog}
         * @param c {@link Component}
         * @param title {@link String}
         * @param mode either {@link IFileDialog#LOAD} or {@link IFileDialog#SAVE}
         * @return IFileDialog
         */
        IFileDialog createFileDialog2(Component c, String title, int mode);

        /**
         * creates a {@link IDirectoryDialog}
         * @param c {@link Component}
         * @param title {@link String}
         * @return IDirectoryDialog
         */
        IDirectoryDialog createDirectoryDialog2(Component c, String title);

    }

    /**
     * Fallback used when the configured factory cannot be created. It returns plain AWT dialogs,
     * owned by c when it is a Frame and otherwise by a new Frame.
     */
    public static final class BasicFileDialogFactory implements TFFileDialogFactory {
	
		public IFileDialog createFileDialog2(final Component c, final String title,
				final int mode) {
			return new IFileDialog.BasicFileDialog(
					c instanceof Frame ? (Frame) c : new Frame(), title, mode);
		}

		public IDirectoryDialog createDirectoryDialog2(final Component c,
				final String title) {
			return new IFileDialog.BasicDirectoryDialog(
					c instanceof Frame ? (Frame) c : new Frame(), title);
		}

    }
}
