/*
 * Checks that ImageUtil loads a picture from a classpath path, both with a plain path and with a
 * leading slash and an anchor class, and that its file type tables pair a description with an
 * extension.
 */
package com.tf.common.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageUtilTest {

    @Test
    public void loadsClasspathImagesAndListsImageFileTypes() {
        Image image = ImageUtil.loadImage("com/tf/common/awt/three_by_two.png");
        assertEquals(3, image.getWidth(null));
        assertEquals(2, image.getHeight(null));
        BufferedImage buffered = ImageUtil.readBufferedImage("/com/tf/common/awt/three_by_two.png", ImageUtilTest.class);
        // getRGB returns a packed ARGB value, so this expects the pixel at column 0, row 1 to be
        // fully opaque.
        assertEquals(0xFFFF0000, buffered.getRGB(0, 1));

        String[][] types = ImageUtil.getImageFileTypes();
        assertEquals("Windows Metafile (*.wmf)", types[3][0]);
        assertEquals("wmf", types[3][1]);
        assertEquals("png", ImageUtil.getJpegPngFileTypes()[1][1]);
    }
}
