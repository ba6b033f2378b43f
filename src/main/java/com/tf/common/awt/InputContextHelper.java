package com.tf.common.awt;

import java.awt.Component;
import java.awt.im.InputContext;

/**
 * Hands out one input context shared by the suite's windows and text components, so that the
 * input method and its state carry over from one to the next.
 */
public class InputContextHelper {
    private static InputContext sharedContext;

    public static synchronized InputContext getInputContext(Component c) {
        if (sharedContext == null)
            sharedContext = InputContext.getInstance();
        return sharedContext;
    }

    public static InputContext findInputContext(Component c) {
        return getInputContext(c);
    }
}
