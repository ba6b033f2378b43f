/*
 * Checks that TransformSafeGraphics draws through a wrapped Graphics2D. An XOR fill under a 2x
 * scale lands on the scaled device pixels, and the transform still reads back. A zero-width stroke
 * becomes width 1, and create keeps the wrapper type.
 */
package com.tf.common.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TransformSafeGraphicsTest {

    @Test
    public void fillsInDeviceSpaceUnderXorAndWidensZeroStrokes() {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        TransformSafeGraphics g = new TransformSafeGraphics(image.createGraphics());
        g.setColor(Color.white);
        g.setXORMode(Color.black);
        g.scale(2, 2);
        g.fillRect(1, 1, 2, 2);
        assertEquals(AffineTransform.getScaleInstance(2, 2), g.getTransform());
        // The scale maps the fill at (1,1) with size 2x2 to device pixels 2 to 5. XOR of white,
        // black and the black background leaves those pixels white, while the pixels at 1 and 6
        // stay black.
        assertEquals(0xFF000000, image.getRGB(1, 1));
        assertEquals(0xFFFFFFFF, image.getRGB(2, 2));
        assertEquals(0xFFFFFFFF, image.getRGB(5, 5));
        assertEquals(0xFF000000, image.getRGB(6, 6));

        g.setStroke(new BasicStroke(0));
        assertEquals(1f, ((BasicStroke) g.getStroke()).getLineWidth(), 0f);
        assertTrue(g.create() instanceof TransformSafeGraphics);
    }
}
