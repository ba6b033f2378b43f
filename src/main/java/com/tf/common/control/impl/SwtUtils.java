/*
 * Static helpers that wrap SWT's Win32 bindings for windows identified by int handles. They find
 * windows by class and title, activate, move, resize and centre them, read native strings, size an
 * OPENFILENAME structure for the running Windows version and read the virtual screen size.
 * centerWindow builds on moveWindow, and the directory dialog uses it to place its browser over
 * the AWT parent.
 */
package com.tf.common.control.impl;

import org.eclipse.swt.internal.win32.OPENFILENAME;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.RECT;
import org.eclipse.swt.internal.win32.TCHAR;

final class SwtUtils {

	public static final boolean bringToFront(int hwnd) {
		OS.SetForegroundWindow(hwnd);
		OS.SetActiveWindow(hwnd);
		OS.SetFocus(hwnd);
		// Only the result of BringWindowToTop is returned, and the results of the three earlier
		// calls are ignored.
		return OS.BringWindowToTop(hwnd);
	}

	public static final int findAwtToolkitWindow() {
		return OS.FindWindow(new TCHAR(0, "SunAwtToolkit", true), new TCHAR(0, "theAwtToolkitWindow", true));
	}

	public static final boolean moveWindow(int hwnd, int x, int y) {
		// The width and height of 0 have no effect because SWP_NOSIZE keeps the current size, and
		// SWP_NOZORDER keeps the stacking order.
		return OS.SetWindowPos(hwnd, 0, x, y, 0, 0, OS.SWP_NOSIZE | OS.SWP_NOZORDER | OS.SWP_NOCOPYBITS);
	}

	public static final boolean setWindowBounds(int hwnd, int x, int y, int width, int height) {
		return OS.SetWindowPos(hwnd, 0, x, y, width, height, OS.SWP_NOZORDER | OS.SWP_NOCOPYBITS);
	}

	public static final int findWindow(String lpClassName, String lpWindowName) {
		return OS.FindWindow(new TCHAR(0, lpClassName, true), new TCHAR(0, lpWindowName, true));
	}

	public static final void centerWindow(int hwnd, int x, int y, int width, int height) {
		final RECT rect = new RECT();
		// If the window rectangle cannot be read, the window is taken to be of the minimum size.
		if (OS.GetWindowRect(hwnd, rect) == false) {
			rect.left = rect.top = 0;
			rect.right = FileDialogFactory.MIN_WIDTH;
			rect.bottom = FileDialogFactory.MIN_HEIGHT;
		}
		// For example, a parent at x=100 with width 800 and a 400-wide window gives
		// 100+(800-400)/2=300. A window wider than the parent gets an x to the left of the parent.
		moveWindow(hwnd, x + ((width - (rect.right - rect.left)) / 2), y + ((height - (rect.bottom - rect.top)) / 2) );
	}

	public static final String readString(int address, int length) {
		TCHAR text = new TCHAR(0, length);
		OS.MoveMemory(text, address, text.length() * TCHAR.sizeof);
		// Unlike the strlen-based reads in the directory dialog, all length characters are kept,
		// including any NULs.
		return text.toString(0, text.length());
	}

	private static final int openFileNameSizeV5 = 88;

	public static final OPENFILENAME createOpenFileName() {
		OPENFILENAME ofn = new OPENFILENAME();
		// The dialog API uses lStructSize to tell which layout of the structure it was given, so
		// the size is chosen by the major version.
		if (OS.WIN32_MAJOR >= 5) {
			ofn.lStructSize = openFileNameSizeV5; // Windows 2000 and later
		} else {
			ofn.lStructSize = 76; // earlier Windows versions
		}
		return ofn;
	}

	public static final int getVirtualScreenWidth() {
		return OS.GetSystemMetrics (OS.SM_CXVIRTUALSCREEN);
	}
	
	public static final int getVirtualScreenHeight() {
		return OS.GetSystemMetrics (OS.SM_CYVIRTUALSCREEN);
	}
}
