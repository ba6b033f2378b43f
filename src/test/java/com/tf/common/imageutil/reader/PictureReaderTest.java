/*
 * Checks the picture readers against the shared test pictures. Each sample is typed by
 * FormatDetector and handed to the reader that its type selects, and its size, sampled pixels,
 * image and kept bytes are compared with the sample. A second test draws through ImageSettings
 * with an offset, a scale, a flip and a filled background. A third checks that unrecognised bytes
 * fall to UnsupportedReader and that a cut PNG throws.
 */
package com.tf.common.imageutil.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

import com.tf.common.imageutil.ImageSettings;
import com.tf.common.imageutil.TestPictures;
import com.tf.common.imageutil.util.FormatDetector;

public class PictureReaderTest {
    /**
     * Colours as packed ARGB ints with alpha in the top byte, the form in which getRGB and
     * getPixel return them.
     */
    static final int GREEN = 0xFF00FF00, RED = 0xFFFF0000, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;

    /** The reader PictureBoard picks for a detected type code. */
    static PictureReader read(byte[] data) {
        // A code with no case here, such as 5 or anything past 10, gets an UnsupportedReader; each
        // reader is given the code it was chosen by.
        int type = FormatDetector.detectType(data);
        switch (type) {
        case 0: return new BmpReader(data, type);
        case 1: return new JpegReader(data, type);
        case 2: return new WmfReader(data, type, null, false);
        case 3: return new GifReader(data, type);
        case 4: return new PsdReader(data, type);
        case 6: return new PngReader(data, type);
        case 7: return new EmfReader(data, type, null, false);
        case 8: return new TiffReader(data, type);
        case 9: return new PcxReader(data, type);
        case 10: return new IconReader(data, type);
        default: return new UnsupportedReader(data, type);
        }
    }

    /**
     * Compares each of the four 8-bit channels on its own and allows a gap below 24; for example,
     * expected 0xFF00FF00 and actual 0xFF10F008 pass, with channel gaps of 0, 16, 15 and 8.
     */
    static void assertColor(String what, int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            // JPEG is lossy
            assertTrue(what + ": " + Integer.toHexString(actual),
                Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) < 24);
        }
    }

    @Test
    public void readsEachFormatToItsSizeAndPixels() throws Exception {
        // Expected detector codes, paired by position with TestPictures.FORMATS; 5 is absent, and
        // read gives it no reader of its own.
        int[] codes = {0, 1, 2, 3, 4, 6, 7, 8, 9, 10};
        for (int i = 0; i < TestPictures.FORMATS.length; i++) {
            String format = TestPictures.FORMATS[i];
            byte[] data = TestPictures.bytes(format);
            assertEquals(format, codes[i], FormatDetector.detectType(data));
            PictureReader reader = read(data);
            assertEquals(format, 16, reader.getWidth());
            assertEquals(format, 16, reader.getHeight());
            // The checks below run after release, so they hold only if release leaves the pixels,
            // image and bytes readable.
            reader.release();
            // Each 16 by 16 sample is read at three quadrant centres: green at (4,4), red at
            // (4,12) and blue at (12,12).
            assertColor(format, GREEN, reader.getPixel(4, 4));
            assertColor(format, RED, reader.getPixel(4, 12));
            assertColor(format, BLUE, reader.getPixel(12, 12));
            assertEquals(16, reader.getImage().getWidth(null));
            // The reader must hand back bytes equal in content to those it was given.
            assertTrue(format, Arrays.equals(data, reader.getData()));
        }
    }

    @Test
    public void drawsWithOffsetScaleFlipAndBackground() throws Throwable {
        ImageSettings settings = new ImageSettings();
        settings.setTransform(8, 0, 0.5, 1);
        settings.setFlipped(true);
        settings.setBackground(Color.white);
        settings.setFillBackground(true);
        // A raster reader and a vector reader must draw the same result.
        PictureReader[] readers = {read(TestPictures.bytes("png")), read(TestPictures.bytes("wmf"))};
        for (int i = 0; i < readers.length; i++) {
            BufferedImage image = readers[i].createBufferedImage(32, 16, Image.SCALE_FAST, settings, null);
            // The expected pixels put the picture at x 8 to 24, across the full height of the 32
            // by 16 target, upside down. Red and blue from the sample's bottom row appear at the
            // top, green moves to the bottom-left, and white fills both side strips.
            assertEquals(WHITE, image.getRGB(4, 4));
            assertEquals(RED, image.getRGB(12, 4));
            assertEquals(BLUE, image.getRGB(20, 4));
            assertEquals(WHITE, image.getRGB(28, 4));
            assertEquals(GREEN, image.getRGB(12, 12));
        }
    }

    @Test
    public void unknownDataGetsNoReaderAndBrokenDataFails() throws Exception {
        // Five bytes match no format, so detection reaches the default case and the reader reports
        // a width of 0.
        PictureReader reader = read(new byte[] {1, 2, 3, 4, 5});
        assertTrue(reader instanceof UnsupportedReader);
        assertEquals(0, reader.getWidth());
        byte[] png = TestPictures.bytes("png");
        try {
            // Only the first 40 bytes of the PNG; the constructor itself must throw, not a later
            // call.
            new PngReader(Arrays.copyOf(png, 40), 6);
            fail("truncated PNG read");
        } catch (RuntimeException expected) {
        }
    }
}
