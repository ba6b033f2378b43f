/*
 * Shows the Win32 folder browser through SWT's internal Windows bindings as this dialog's
 * verifyFileName step. verifyFileName copies the title into native heap memory, registers
 * BrowseCallbackProc as a native callback, runs SHBrowseForFolder and reads the chosen path back
 * into the directory. While the browser is open, the callback preselects the current directory,
 * sets the caption and centres the window on the AWT parent, and it stores the typed text when
 * validation fails. The cancelled flag set by the callback is what wmDestroy reports.
 */
package com.tf.common.control.impl;

import java.awt.Component;

import org.eclipse.swt.internal.Callback;
import org.eclipse.swt.internal.win32.BROWSEINFO;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.TCHAR;

public class SwtDirectoryDialog extends AbstractWin32FileDialog implements IDirectoryDialog {
	
	private String title = null;
	private boolean cancelled = false;


	public SwtDirectoryDialog(Component parent) {
		super(parent);
	}

	public void setDirectoryTitle(String title) {
		this.title = title;
	}

	/**
	 * Called from native code through the Callback made in verifyFileName, so it must keep four
	 * int parameters to match that arity; it returns 0 for every message.
	 */
	int BrowseCallbackProc(int hwnd, int msg, int lParam, int lpData) {
		switch (msg) {
		case OS.BFFM_INITIALIZED:
			cancelled = false;
			
			if (getDirectory() != null && getDirectory().length() != 0) {
				// Forward slashes become backslashes, and the wParam of 1 tells the browser that
				// the selection is a path string rather than an item list.
				TCHAR lpszFilePath = new TCHAR(0, getDirectory().replace('/', '\\'), true);
				OS.SendMessage (hwnd, OS.BFFM_SETSELECTION, 1, lpszFilePath);
			}

			if (title != null && title.length() != 0) {
				TCHAR titleText = new TCHAR(0, title, true);
				OS.SetWindowText(hwnd, titleText);
			}
			
			SwtUtils.centerWindow(hwnd, parent.getX(), parent.getY(), parent.getWidth(), parent.getHeight());
			
			break;
			
		// Any selection change sets cancelled, and wmDestroy returns that value.
		case 2: // BFFM_SELCHANGED
			cancelled = true;
			break;
			
		case OS.BFFM_VALIDATEFAILEDA:
		case OS.BFFM_VALIDATEFAILEDW:
			// Copies 256 characters from the text that lParam points to, then keeps only the part
			// before the first NUL as the directory.
			TCHAR pathBuffer = new TCHAR(0, 256);
			OS.MoveMemory(pathBuffer, lParam, pathBuffer.length() * TCHAR.sizeof);
			setDirectory(pathBuffer.toString(0, pathBuffer.strlen()));
			break;
		}
		
		return 0;
	}


	protected boolean wmDestroy() {
		return cancelled;
	}

	protected boolean verifyFileName(int hwndOwner, String fileName, String[][] filters, int filterIndex,
			boolean openFlag) {

		OS.OleInitialize(0);

		int hHeap = OS.GetProcessHeap();
		int hMem1 = 0;

		if (title != null && title.length() != 0) {
			String text = title;
			// escape '&' so it is not shown as a mnemonic
			if (text.indexOf('&') != -1) {
				int length = text.length();
				// Twice the length is always enough because each character adds at most one extra
				// '&'; for example, "A&B" becomes "A&&B".
				char[] chars = new char[length * 2];
				int j = 0;
				for (int k = 0; k < length; k++) {
					char c = text.charAt(k);
					if (c == '&')
						chars[j++] = '&';
					chars[j++] = c;
				}
				text = new String(chars, 0, j);
			}
			TCHAR titleText = new TCHAR(0, text, true);
			int byteCount = titleText.length() * TCHAR.sizeof;
			// BROWSEINFO takes a native pointer for its title, so the text goes into zeroed
			// process-heap memory that is freed once the browser closes.
			hMem1 = OS.HeapAlloc(hHeap, OS.HEAP_ZERO_MEMORY, byteCount);
			OS.MoveMemory(hMem1, titleText, byteCount);
		}

		final Callback lpfn = new Callback(this, "BrowseCallbackProc", 4); //$NON-NLS-1$
		int lpfnAddress = lpfn.getAddress();

		final BROWSEINFO info = new BROWSEINFO();
		info.hwndOwner = hwndOwner;
		info.lpszTitle = hMem1;
		info.ulFlags = OS.BIF_RETURNONLYFSDIRS | OS.BIF_EDITBOX | OS.BIF_VALIDATE | OS.BIF_NEWDIALOGSTYLE;
		info.lpfn = lpfnAddress;
		int lpItem = OS.SHBrowseForFolder(info);

		// SHBrowseForFolder returns 0 when the user cancels, and in that case the directory is
		// cleared and returnValue is set to 1.
		boolean result = lpItem != 0;
		if (result) {
			TCHAR pathBuffer = new TCHAR(0, OS.MAX_PATH);
			if (OS.SHGetPathFromIDList(lpItem, pathBuffer)) {
				setDirectory(pathBuffer.toString(0, pathBuffer.strlen()));
			}
			returnValue = 0;
		} else {
			setDirectory(null);
			returnValue = 1;
		}

		lpfn.dispose();
		if (hMem1 != 0)
			OS.HeapFree(hHeap, 0, hMem1);

		int[] rgf = new int[1];
		if (OS.SHGetMalloc(rgf) == 0) {
			// Slot 5 of the shell allocator's vtable is Free, and it releases the item list
			// returned by the browser.
			OS.VtblCall(5, rgf[0], lpItem);
		}

		// Balances the OleInitialize call made at the start of this method.
		OS.OleUninitialize();

		return result;
	}
}
