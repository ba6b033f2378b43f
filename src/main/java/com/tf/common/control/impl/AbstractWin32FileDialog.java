package com.tf.common.control.impl;

import com.tf.common.awt.ScreenUtil;
import com.tf.common.debug.DebugLog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * 
 * this is win32 wraper class
 *
 */
public abstract class AbstractWin32FileDialog extends AbstractFileDialog
		implements IFileDialog, WindowFocusListener, FocusListener{
	
	//////////////////////////////////////////////////////
	//
	//	win32 option definition
	//
	//////////////////////////////////////////////////////
	public final static int FLAG_READ_ONLY                  = 0x00000001;

	/**
	 * Each flag is a distinct single bit, so options are combined with bitwise OR.
	 */
	public final static int FLAG_OVERWRITE_PROMPT           = 0x00000002;

	public final static int FLAG_HIDE_READ_ONLY             = 0x00000004;

	public final static int FLAG_NO_CHANGE_DIR              = 0x00000008;

	public final static int FLAG_SHOW_HELP                  = 0x00000010;

	public final static int FLAG_ENABLE_HOOK                = 0x00000020;

	public final static int FLAG_ENABLE_TEMPLATE            = 0x00000040;

	public final static int FLAG_ENABLE_TEMPLATE_HANDLE     = 0x00000080;

	public final static int FLAG_NO_VALIDATE                = 0x00000100;

	public final static int FLAG_ALLOW_MULTI_SELECT         = 0x00000200;

	public final static int FLAG_EXTENSION_DIFFERENT        = 0x00000400;

	public final static int FLAG_PATH_MUST_EXIST            = 0x00000800;

	public final static int FLAG_FILE_MUST_EXIST            = 0x00001000;

	public final static int FLAG_CREATE_PROMPT              = 0x00002000;

	public final static int FLAG_SHARE_AWARE                = 0x00004000;

	public final static int FLAG_NO_READ_ONLY_RETURN        = 0x00008000;

	public final static int FLAG_NO_TEST_FILE_CREATE        = 0x00010000;

	public final static int FLAG_NO_NETWORK_BUTTON          = 0x00020000;

	public final static int FLAG_NO_LONG_NAMES              = 0x00040000;

	public final static int FLAG_EXPLORER                   = 0x00080000;

	public final static int FLAG_NO_DEREFERENCE_LINKS       = 0x00100000;

	public final static int FLAG_LONG_NAMES                 = 0x00200000;

	public final static int FLAG_ENABLE_INCLUDE_NOTIFY      = 0x00400000;

	public final static int FLAG_ENABLE_SIZING              = 0x00800000;
	
	
	
	// win32 parent window handle				
	protected int ownerHandle = 0;

	public AbstractWin32FileDialog(Component component) {
		super(component);
	}

	/**
	 * Runs before the native dialog is shown. It registers this object as a focus listener on the
	 * parent, loads the stored preferences, and fits the stored size and location to the virtual
	 * screen. removeFocusListeners must undo the registration.
	 */
	protected void preConditionalShow() {
		if(parent instanceof Window){
			if(DebugLog.enabled){
				DebugLog.log("[AbstractWin32FileDialog].setVisible(true) parent="+parent.getClass().getName());
			}
			((Window)parent).addWindowFocusListener(this);
		}else{
			parent.addFocusListener(this);
		}

		// load win32 file dialog prefereces
		FileDialogFactory.loadDialogPrefs();
		if(DebugLog.enabled){
			DebugLog.log("[AbstractWin32FileDialog].preConditionalShow() properties loaded");
		}
		
		// get screen size to compensate width and height
		// of dialog which exceed current screen size.
		Dimension screenSize = ScreenUtil.getVirtualScreenSize();

		// restore dialog size
		Dimension dialogSize = FileDialogFactory.getDialogSize();
		// A stored size larger than the screen is clamped. For example, 1600 x 1200 on a 1280 x
		// 1024 screen becomes 1280 x 1024.
		if (dialogSize.width > screenSize.getWidth()) {
			dialogSize.width = (int) screenSize.getWidth();
		}
		if (dialogSize.height > screenSize.getHeight()) {
			dialogSize.height = (int) screenSize.getHeight();
		}

		// restore dialog Location
		Point location = FileDialogFactory.getDialogLocation();
		// The stored location is relative to the parent, so it is converted to screen coordinates
		// before comparing it with the screen size. It is converted back below so the stored value
		// stays parent-relative.
		SwingUtilities.convertPointToScreen(location,parent);
		if(DebugLog.enabled){
			DebugLog.log("[SwingFileDialog].show() location="+location);
		}

		// This shifts the dialog left by the amount it overflows. For example, x = 1000, width 500
		// and screen width 1280 give x = 1000 - 220 = 780. Because the width was clamped first, a
		// shifted x is never negative.
		if (location.x + dialogSize.width > screenSize.getWidth()) {
			location.x = (int) (location.x - (location.x + dialogSize.width - screenSize.getWidth()));
		}
		if (location.y + dialogSize.height > screenSize.getHeight()) {
			location.y = (int) (location.y - (location.y + dialogSize.height - screenSize.getHeight()));
		}
		SwingUtilities.convertPointFromScreen(location,parent);
		
		// sets dialog size and location
		FileDialogFactory.setDialogLocation(location);
		FileDialogFactory.setDialogSize(dialogSize);

	}
	
	/**
	 * Builds the task that shows the native dialog and adjusts the chosen file name. It sets
	 * returnValue to 0 on approval and 1 otherwise. When done, it posts a SyncEndEvent to the
	 * system event queue.
	 */
	protected Runnable getShowWorker() {
		Runnable runnable = new Runnable() {
			public void run() {
				
				/////////////////////////////////////////////////////////
				//
				// call native interface 
				//
				/////////////////////////////////////////////////////////
				
				String parentClassName = parent.getClass().getName();
				
				
				// default owner is the AWT toolkit window
				int hSwtWindow = SwtUtils.findAwtToolkitWindow();
				
				if (parent instanceof Frame || parent instanceof Dialog) {
					// attempts to find the native window by the class name
					// and title of the parent frame or dialog
					String windowTitle = (parent instanceof Frame ? ((Frame) parent).getTitle() : ((Dialog)parent).getTitle() ); 
					int h = SwtUtils.findWindow(parentClassName, windowTitle);
					
					// Dialogs are looked up a second time under the "SunAwtDialog" class name when
					// the lookup by their own class name finds nothing.
					if(h<=0 && parent instanceof Dialog){
						h = SwtUtils.findWindow("SunAwtDialog", windowTitle);
					}
					
					hSwtWindow = h; 
				}
				
				// h may be zero or negative when no native window matched. In that case the
				// toolkit window is used as the owner again.
				int _ownerHandle = (hSwtWindow > 0 ? hSwtWindow : SwtUtils.findAwtToolkitWindow());
				
				// wait win32 file dialog box for 
				// user interaction.
				if (verifyFileName(_ownerHandle, getTitle(), filters,
						filterIndex, false) ) 
				{
					// indicate successful operation
					returnValue = 0;				
					if(DebugLog.enabled){
						DebugLog.log("[AbstractWin32FileDialog].conditionalShow()->verifyFileName(" + getFile() + "," +filterIndex+")");
					}
					
					
					// ---------------------------------------------------
					// Support file extension for win32 file dialog box.
					// On save, appends the extension of the selected filter
					// to the file name entered by user when it is missing.
					// ----------------------------------------------------

					String ext = getFilterExtension(filterIndex);
					File dir = new File(getDirectory());
					String _fileName = getFile();
					// In LOAD mode the chosen file must exist. If the typed name is missing but the
					// name plus the filter extension exists, that name is used. For example,
					// "report" becomes "report.doc" when only report.doc exists. Otherwise the
					// name is left as typed.
					if (getMode() == IFileDialog.LOAD) {
						File f = new File(dir,_fileName);
						if( ! f.exists() ) {
							// try find selected file 
							// that to append extension.
							if (ext != null) {
								f = new File(dir,_fileName + "."+ ext);
								if (f.exists()) {
									setFile(_fileName + "." + ext);
								} else {
									if(DebugLog.enabled){
										DebugLog.log("[AbstractWin32FileDialog].getShowWorker().run() selected file is not exist!!!");
									}
								}
							} else {
								if(DebugLog.enabled){
									DebugLog.log("[AbstractWin32FileDialog].getShowWorker().run() selected ext is null!!!");
								}
							}
						}
					} else {
						// Modifies ext, file name if ext is possitive.
						if (ext != null) {						
							// users enter new extension
							// case worksheet1.xls -> worksheet1.xls 
							// case worksheet1.doc -> worksheet1.doc							
							// case worksheet1.bmp -> worksheet1.bmp
							if (getFile().endsWith("." + ext)
									|| (ext.indexOf("*") >= 0)) {
								// A name that already ends in the filter's extension, or a filter
								// extension containing '*', keeps the typed name. Any other name
								// becomes removeExtension(name) + "." + ext.
								setFile(getFile());
							} else {
								// appends an extension supported by filter selected by user.
								setFile(removeExtension(getFile()) + "." + ext);
							}
						}
					}
				} else {
					// indicate un successful operation
					returnValue = 1;
				}
				
				// This is posted only after returnValue and the file name are final, so the
				// handler of the event sees the finished result.
				AbstractFileDialog.SyncEndEvent end = 
					new AbstractFileDialog.SyncEndEvent(this, 102);
				
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(end);
			}
		};
		return runnable;
	}
	
	/**
	 * Uses the same Window test as preConditionalShow, so the listener type that was added is the
	 * one removed.
	 */
	protected void removeFocusListeners(){
		// detaches the focus listener attached to the parent before showing
		if(parent instanceof Window){
			((Window)parent).removeWindowFocusListener(this);
		}else{
			parent.removeFocusListener(this);
		}
		super.removeFocusListeners();
	}
	
	////////////////////////////////////////////////
	//
	//	FocusListener, WindowFocusListener implementation
	//
	///////////////////////////////////////////////////
	// windowFocusListener

	/**
	 * Brings the owner window to the front when the parent gains focus.
	 */
	public void windowGainedFocus(WindowEvent e) {
		activateParentWindow();
	}

	public void windowLostFocus(WindowEvent e) {
	}

	// FocusListener
	
	/**
	 * Brings the owner window to the front when the parent gains focus.
	 */
	public void focusGained(FocusEvent e) {
		activateParentWindow();
	}

	public void focusLost(FocusEvent e) {
	}

	////////////////////////////////////////////////////
	/**
	 * Brings the owner window to the front using its win32 handle.
	 */
	protected boolean activateParentWindow(){
		// A non-positive handle means there is no owner to raise; the method returns false and
		// does nothing.
		if (ownerHandle > 0) {
			SwtUtils.bringToFront(ownerHandle); // window to the front
			return true;
		}
		return false;
	}

	////////////////////////////////////////////////
	//
	//	win32 common methods 
	//
	///////////////////////////////////////////////////
	
	public void setFile(String file) {
		super.setFile(file);
	}
	
	///////////////////////////////////////////////////
	//
	//	win32 abstract methods 
	//
	//////////////////////////////////////////////////	

	/**
	 * Shows the native file dialog; returns true if the user approved a file.
	 */
	protected abstract boolean verifyFileName(int parentHandle,String title, String[][] filterList,int nFilterIndex, boolean multiSelect);
}
