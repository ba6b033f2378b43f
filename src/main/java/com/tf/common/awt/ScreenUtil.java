package com.tf.common.awt;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.PlatformUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;

import org.eclipse.swt.internal.win32.OS;

public class ScreenUtil {
	static ScreenInfo screenInfo;
	private static final Dimension defaultScreenSize = new Dimension(800, 600);

	/**
	 * Returns the screen resolution; on Linux a fixed 96 dpi is used.
	 */
	public static int getScreenResolution() throws HeadlessException {
		// On Linux a fixed 96 is returned, whatever the toolkit reports.
		if (PlatformUtil.isLinux()) {
			return 96;
		} else {
			return Toolkit.getDefaultToolkit().getScreenResolution();
		}
	}
	
	/**
	 * Returns the screen size, or 800x600 when no display is available.
	 */
	public static Dimension getScreenSize() {
		try {
			return Toolkit.getDefaultToolkit().getScreenSize();
		} catch (HeadlessException he) {
			// The same Dimension instance is returned every time, so callers must not modify it.
			return defaultScreenSize;
		}
	}


	/**
	 * Returns the size of the virtual screen on Windows (not 9x), else the screen size.
	 */
	public static Dimension getVirtualScreenSize() throws HeadlessException {
		if (PlatformUtil.isWindows() && !PlatformUtil.isWindows9x()) {

			try {
				return new Dimension(OS.GetSystemMetrics(OS.SM_CXVIRTUALSCREEN), OS.GetSystemMetrics(OS.SM_CYVIRTUALSCREEN));

			} catch (Throwable t) {
				// Any failure of the native call falls back to the primary screen size.
				if (DebugLog.enabled) {
					DebugLog.log("[TFToolkit].getVirtualScreenSize() " + t.getClass().getName() + "::" + t.getMessage());
				}
			}
		}

		return getScreenSize();
	}

	public static ScreenInfo getScreenInfo() {
		// Created lazily without synchronization.
		if (screenInfo == null) {
			screenInfo = new ScreenInfo();
		}
		return screenInfo;
	}
}
