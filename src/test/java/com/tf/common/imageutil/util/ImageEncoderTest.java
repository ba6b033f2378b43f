/*
 * Encodes the shared test image with format code 4 and checks that the result is detected as code
 * 6 and decodes with red at (4,12). It then checks that code 5 is refused with an
 * ImageEncodeException.
 */
package com.tf.common.imageutil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.tf.common.imageutil.TestPictures;

public class ImageEncoderTest {

    @Test
    public void encodesAsPngAndRefusesUnknownFormats() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageEncoder.encode(TestPictures.image(), out, 4);
        assertEquals(6, FormatDetector.detectType(out.toByteArray()));
        assertEquals(0xFFFF0000, ImageIO.read(new ByteArrayInputStream(out.toByteArray())).getRGB(4, 12));
        try {
            ImageEncoder.encode(TestPictures.image(), out, 5);
            fail();
        } catch (ImageEncodeException expected) {
        }
    }
}
