package com.tf.common.control.impl;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

class SplashWindow extends Window {
    private Dimension windowSize = new Dimension(291+4,81);

    public SplashWindow(Frame parent) {
        super(parent);
        super.setSize(windowSize);
        if(AppletFileDialogFactory.isVerbose()){
            System.out.println("[FileDialogFactory.SplashWindow] size="+super.getSize());
        }
    }
    /**
     * Returning the fixed size stops pack from resizing the window to fit its content.
     */
    public Dimension getPreferredSize() {
        return getSize();
    }
}
