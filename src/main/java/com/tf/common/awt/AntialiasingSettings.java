package com.tf.common.awt;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * The process-wide choice of text antialiasing, applied to each Graphics that draws text.
 */
public class AntialiasingSettings {
    private static boolean antialiasing;

    public static void setAntialiasing(boolean on) {
        antialiasing = on;
    }

    public static Graphics apply(Graphics g) {
        if (g instanceof Graphics2D) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    antialiasing ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
        return g;
    }
}
