package com.tf.common.control.impl;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.ClassFlagUtil;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;

import org.eclipse.swt.internal.Callback;
import org.eclipse.swt.internal.Library;
import org.eclipse.swt.internal.win32.OPENFILENAME;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.RECT;
import org.eclipse.swt.internal.win32.TCHAR;

public class Win32FileDialog extends AbstractWin32FileDialog implements IFileDialog {

    private static boolean hasNotifyHook = false;

    static {
        hasNotifyHook = ClassFlagUtil.hasFlag(Win32FileDialog.class, 65536);

        try {
            Library.loadLibrary("");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean destroyed = false;
    private RECT dialogRect = null;

    public Win32FileDialog(Component parent) {
        super(parent);
    }

    protected boolean verifyFileName(int parentHandle, String title, String filterList[][],
            int nFilterIndex, boolean multiSelect) {
        int processHeap = OS.GetProcessHeap();
        TCHAR buffer = new TCHAR(0, title, true);
        int byteCount = buffer.length() * TCHAR.sizeof;
        int lpstrTitle = OS.HeapAlloc(processHeap, OS.HEAP_ZERO_MEMORY, byteCount);
        OS.MoveMemory(lpstrTitle, buffer, byteCount);
        int lpstrFilter = 0;
        FilterIndex: {
            if (filterList == null) {
                String filterNames = "";
                buffer = new TCHAR(0, filterNames, true);
                byteCount = buffer.length() * TCHAR.sizeof;
                lpstrFilter = OS.HeapAlloc(processHeap, OS.HEAP_ZERO_MEMORY, byteCount);
                OS.MoveMemory(lpstrFilter, buffer, byteCount);
            } else {
                if (nFilterIndex < 0 || nFilterIndex >= filterList.length) {
                    nFilterIndex = 0;
                }
                String filterNames = "";
                if (filterList.length > 0) {
                    StringBuffer filtBuffer = new StringBuffer();
                    for (int i = 0; i < filterList.length; i++) {
                        String[] pair = filterList[i];
                        String ext = getFilterPattern(pair[1]);
                        String descrip = (ext != null && !ext.equals("")) ? " (" + ext + ")" : "";
                        filtBuffer.append(pair[0] + descrip);
                        filtBuffer.append('\u0000');
                        filtBuffer.append(ext);
                        if (i + 1 < filterList.length) {
                            filtBuffer.append('\u0000');
                        }
                    }
                    filterNames = filtBuffer.toString();
                    nFilterIndex++;
                }
                filterNames += "\u0000\u0000";
                buffer = new TCHAR(0, filterNames, true);
                byteCount = buffer.length() * TCHAR.sizeof;
                lpstrFilter = OS.HeapAlloc(processHeap, OS.HEAP_ZERO_MEMORY, byteCount);
                OS.MoveMemory(lpstrFilter, buffer, byteCount);
            }
        }
        String name = getFile();
        if (name == null) {
            setFile("");
        }
        name = getFile();
        if ((!hasNotifyHook) && (getMode() == IFileDialog.SAVE)) {
            name = removeExtension(name);
        }
        buffer = new TCHAR(0, name, true);
        final int FILE_LENGTH = 256;
        byteCount = FILE_LENGTH * TCHAR.sizeof;
        int lpstrFile = OS.HeapAlloc(processHeap, OS.HEAP_ZERO_MEMORY, byteCount);
        OS.MoveMemory(lpstrFile, buffer, Math.min(buffer.length() * TCHAR.sizeof, byteCount
                - TCHAR.sizeof));
        name = getLastDirectory();
        if (name == null) {
            name = getDirectory();
        }
        if (name == null) {
            name = "";
            setDirectory("");
        }
        name = name.replace('/', '\\');
        buffer = new TCHAR(0, name, true);
        byteCount = FILE_LENGTH * TCHAR.sizeof;
        int lpstrInitialDir = OS.HeapAlloc(processHeap, OS.HEAP_ZERO_MEMORY, byteCount);
        OS.MoveMemory(lpstrInitialDir, buffer, Math.min(buffer.length() * TCHAR.sizeof, byteCount
                - TCHAR.sizeof));
        Callback callback = new Callback(this, "OFNCallbackProc", 4);
        OPENFILENAME lpofn = SwtUtils.createOpenFileName();
        lpofn.Flags = 11114542;
        if (multiSelect) {
            lpofn.Flags |= OS.OFN_ALLOWMULTISELECT;
        }
        lpofn.hwndOwner = parentHandle;
        lpofn.lpstrTitle = lpstrTitle;
        lpofn.lpstrFile = lpstrFile;
        lpofn.nMaxFile = FILE_LENGTH;
        lpofn.lpstrInitialDir = lpstrInitialDir;
        lpofn.lpstrFilter = lpstrFilter;
        lpofn.nFilterIndex = nFilterIndex;
        lpofn.lpfnHook = callback.getAddress();
        int extension = 0;
        if (getMode() == IFileDialog.SAVE) {
            extension = OS.HeapAlloc(processHeap, OS.HEAP_ZERO_MEMORY, TCHAR.sizeof);
            lpofn.lpstrDefExt = extension;
        }
        dialogShowing = true;
        boolean success = false;
        destroyed = false;
        if (PlatformUtil.isWindows9x()) {
            success = (getMode() == IFileDialog.SAVE) ? OS.GetSaveFileName(lpofn) : OS
                    .GetOpenFileName(lpofn);
        } else {
            success = (getMode() == IFileDialog.SAVE) ? OS.GetSaveFileNameW(lpofn) : OS
                    .GetOpenFileNameW(lpofn);
        }
        destroyed = true;

        if (!success) {
            int errCode = OS.CommDlgExtendedError();
            if (errCode == OS.FNERR_INVALIDFILENAME) {
                buffer = new TCHAR(0, "", true);
                OS.MoveMemory(lpstrFile, buffer, TCHAR.sizeof);
                if (PlatformUtil.isWindows9x()) {
                    success = (getMode() == IFileDialog.SAVE) ? OS.GetSaveFileName(lpofn) : OS
                            .GetOpenFileName(lpofn);
                } else {
                    success = (getMode() == IFileDialog.SAVE) ? OS.GetSaveFileNameW(lpofn) : OS
                            .GetOpenFileNameW(lpofn);
                }
            } else {
                if (DebugLog.enabled) {
                    if (errCode > 0) {
                        DebugLog.log("[Win32FileDialog] CommDlgExtendedError :: " + errCode);
                    }
                }
            }
        }

        dialogShowing = false;
        if (dialogRect != null) {
            // keeps the bounds the dialog had when it closed
            FileDialogFactory.setDialogLocation(dialogRect.left, dialogRect.top);
            FileDialogFactory.setDialogSize(dialogRect.right - dialogRect.left, dialogRect.bottom - dialogRect.top);
            FileDialogFactory.saveDialogPrefs();
        }
        String[] result = new String[0];
        if (success) {
            buffer = new TCHAR(0, lpofn.nMaxFile);
            OS.MoveMemory(buffer, lpstrFile, buffer.length() * TCHAR.sizeof);
            int offset = lpofn.nFileOffset;
            if (OS.IsWinCE) {
                if (offset == 0) {
                    for (int i = 0; i < buffer.length(); i++) {
                        int ch = buffer.tcharAt(i);
                        if (ch == 0)
                            break;
                        if (ch == '\\')
                            offset = i + 1;
                    }
                }
            }
            if (offset > 0) {
                TCHAR buffer1 = new TCHAR(0, offset - 1);
                OS.MoveMemory(buffer1, lpstrFile, buffer1.length() * TCHAR.sizeof);
                setDirectory(buffer1.toString(0, buffer1.length()));
                int start = offset, count = 0, increment = 4;
                result = new String[multiSelect ? increment : 1];
                for (;;) {
                    int end = start;
                    while (end < buffer.length() && buffer.tcharAt(end) != 0) {
                        end++;
                    }
                    String string = buffer.toString(start, end - start);
                    start = end;
                    if (count == result.length) {
                        String[] newResult = new String[result.length + increment];
                        System.arraycopy(result, 0, newResult, 0, result.length);
                        result = newResult;
                    }
                    result[count++] = string;
                    if (!multiSelect)
                        break;
                    if (++start >= buffer.length() || buffer.tcharAt(start) == 0)
                        break;
                }
                if (result.length > 0) {
                    setFile(result[0]);
                }
                if (count < result.length) {
                    String[] newResult = new String[count];
                    System.arraycopy(result, 0, newResult, 0, count);
                    result = newResult;
                }
            }
            selectedFilterIndex = lpofn.nFilterIndex;
        } else {
            setFile(null);
            setDirectory(null);
            selectedFilterIndex = lpofn.nFilterIndex;
        }
        OS.HeapFree(processHeap, 0, lpstrFile);
        OS.HeapFree(processHeap, 0, lpstrFilter);
        OS.HeapFree(processHeap, 0, lpstrInitialDir);
        OS.HeapFree(processHeap, 0, lpstrTitle);
        if (extension != 0) {
            OS.HeapFree(processHeap, 0, extension);
        }
        callback.dispose();

        if (parentHandle != 0)
            OS.UpdateWindow(parentHandle);
        return success;
    }

    private native int WmNotify(int hwnd, int msg, int wParam, int lParam);

    int OFNCallbackProc(int hwnd, int msg, int wParam, int lParam) {
        switch (msg) {
        case OS.WM_DESTROY:
            destroyed = true;
            if (dialogRect == null)
                dialogRect = new RECT();
            OS.GetWindowRect(ownerHandle, dialogRect);
            if (DebugLog.enabled) {
                DebugLog.log("[Win32FileDialog].WM_DESTROY dialogRect=" + dialogRect);
            }
            break;
        case OS.WM_INITDIALOG: {
            destroyed = false;
            ownerHandle = OS.GetParent(hwnd);
            if (DebugLog.enabled) {
                DebugLog.log("[Win32FileDialog].WmNotify(" + hwnd + ",WM_INITDIALOG,,)" + " hwnd="
                        + ownerHandle);
            }
            SwtUtils.bringToFront(ownerHandle);
            int x = FileDialogFactory.getDialogLocation().x;
            int y = FileDialogFactory.getDialogLocation().y;
            SwtUtils.moveWindow(ownerHandle, x, y);
            break;
        }
        case OS.WM_NOTIFY:
            if (hasNotifyHook) {
                return WmNotify(hwnd, msg, wParam, lParam);
            } else {
                return 0;
            }
        }
        return 0;
    }

    protected boolean wmDestroy() {
        return destroyed;
    }

    protected boolean wmTypeChange() {
        return getMode() != IFileDialog.LOAD;
    }

    protected String wmTypeChange(String name, int typeIndex) {
        String newFileName = name;
        if (newFileName == null || newFileName.equals("")) {
            return null;
        }
        String ext = null;
        if (typeIndex > 0 && getMode() != IFileDialog.LOAD) {
            ext = getFilterExtension(typeIndex);
            if (ext != null) {
                if (!newFileName.endsWith("." + ext)) {
                    if (ext.indexOf("*") < 0) {
                        newFileName = removeExtension(newFileName) + "." + ext;
                    }
                }
            }
        } else {
            newFileName = TFSystemUtil.removeReservedChars(newFileName);
        }
        return newFileName;
    }

    protected String wmTypeChange(int lpszFile, int nFile, int typeIndex) {
        if (nFile < 1) {
            return null;
        }
        String name = SwtUtils.readString(lpszFile, nFile);
        String newFileName = name;
        if (DebugLog.enabled) {
            DebugLog.log("[Win32FileDialog].wmTypeChange(" + name + "," + typeIndex + ")");
        }
        String ext = null;
        if (typeIndex > 0 && getMode() != IFileDialog.LOAD) {
            ext = getFilterExtension(typeIndex);
            if (ext != null) {
                if (!newFileName.endsWith("." + ext)) {
                    if (ext.indexOf("*") < 0) {
                        newFileName = removeExtension(newFileName) + "." + ext;
                    }
                }
            }
        } else {
            newFileName = TFSystemUtil.removeReservedChars(newFileName);
        }

        return newFileName;
    }

    protected boolean wmFileOk(int lpszFile, int nFile, int typeIndex) {
        String name = SwtUtils.readString(lpszFile, nFile);
        if (DebugLog.enabled) {
            DebugLog.log("[Win32FileDialog].wmFileOk(" + name + "," + typeIndex + ")");
        }
        if (getMode() == IFileDialog.LOAD) {
            File dest = new File(name);
            if (dest.exists() && true) {
                return true;
            }
        }

        return true;
    }

    protected boolean wmFileOk(String name, int typeIndex) {
        if (getMode() == IFileDialog.LOAD) {
            if (DebugLog.enabled) {
                DebugLog.log("[Win32FileDialog].wmFileOk(" + name + "," + typeIndex + ")");
            }
            File dest = new File(name);
            if (dest.exists() && true) {
                return true;
            }
        }

        return true;
    }

    public static final void main(String[] args) {
        Frame parent0 = new Frame();
        parent0.pack();
        parent0.setVisible(true);
        Frame parent = new Frame();
        Win32FileDialog dialog = new Win32FileDialog(parent);
        String[][] filters = new String[][] { { "All Files", "*" }, { "All Show Files", "" },
                { "Show Files", "" }, { "PPT Files", "" }, };
        dialog.setFilters(filters, 1);
        dialog.setFile("test.xml");
        dialog.setMode(IFileDialog.SAVE);
        dialog.setVisible(true);
        parent0.dispose();
    }

    static Class cachedClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
