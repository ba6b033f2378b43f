/*
 * Shows a window and raises it when run: on Java 1.5 and later by making it always on top, and on
 * earlier versions with toFront. A static flag shared by all instances marks the first activation;
 * on Windows 9x, that activation gets an extra hide and show while the main frame is still hidden.
 * ExtendedFrame windows are told they are ready once shown.
 */
package com.tf.common.util;

import com.tf.common.control.ExtendedFrame;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.AppEnvironment;

import java.awt.Window;

public class WindowActivator implements Runnable{
    
    Window window;
    
    public WindowActivator(Window window) {
        this.window = window;
    }

    private static boolean firstShow = true;
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
        
        if(window != null){
            if (PlatformUtil.isJavaAtLeast15()) {
                try {
                    Object[] param = new Object [1];
                    param[0] = new Boolean(true);
                    // Reflection lets this call compile and run where setAlwaysOnTop is absent. If
                    // the call fails, the failure is only logged and toFront is not tried.
                    window.getClass().getMethod("setAlwaysOnTop", new Class[] {Boolean.TYPE }).invoke(window, param);
                } catch (Exception ee) {
                    if(DebugLog.enabled) {
                        ee.printStackTrace();
                    }
                }
            } else {
                window.toFront();
            }
            
            window.setVisible(true);
            
            Window mainFrame = AppEnvironment.getInstance().getMainFrame();
            if (mainFrame != null && !mainFrame.isVisible() && firstShow && PlatformUtil.isWindows9x()) {
                window.setVisible(false);
                window.setVisible(true);
            }
            
            // The flag is cleared after the first non-null window on every platform, so the
            // workaround can apply only once per run.
            firstShow = false;
            
            if (window instanceof ExtendedFrame) {
                ((ExtendedFrame)window).onReady();
            }
        }
    }
}
