/*
 * Reads the same 16x16 picture in every format TestPictures writes and checks its size and a red
 * pixel. It then draws one flipped and transformed, and compares boards by their data. A second
 * test feeds bytes that no reader accepts.
 */
package com.tf.common.imageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

public class PictureBoardTest {

    @Test
    public void readsEachFormatDrawsFlippedAndComparesData() throws Throwable {
        for (int i = 0; i < TestPictures.FORMATS.length; i++) {
            PictureBoard board = new PictureBoard(TestPictures.bytes(TestPictures.FORMATS[i]), 2);
            assertEquals(TestPictures.FORMATS[i], 16, board.getWidth());
            // (4, 12) lies in the red bottom-left quarter; requiring only a red channel above 0xE0
            // leaves room for lossy formats such as JPEG.
            assertTrue(TestPictures.FORMATS[i], ((board.getPixel(4, 12) >> 16) & 0xFF) > 0xE0);
        }
        PictureBoard png = new PictureBoard(TestPictures.bytes("png"), 6);
        ImageSettings settings = new ImageSettings();
        settings.setTransform(0, 0, 2, 1);
        settings.setFlipped(true);
        BufferedImage image = png.createBufferedImage(16, 16, Image.SCALE_FAST, settings, null);
        // In the source, (15, 3) is green and (15, 12) blue; after the transform and the flip,
        // that column reads red at the top and green below.
        assertEquals(0xFFFF0000, image.getRGB(15, 3));
        assertEquals(0xFF00FF00, image.getRGB(15, 12));
        assertTrue(png.sameDataAs(new PictureBoard(TestPictures.bytes("png"), 6)));
        assertFalse(png.sameDataAs(new PictureBoard(TestPictures.bytes("gif"), 3)));
    }

    @Test
    public void unknownDataStillMakesABoardAndTheObserverHearsOfIt() throws Throwable {
        final Object[] heard = new Object[1];
        PictureBoard board = new PictureBoard(null, new byte[] {1, 2, 3}, 1, 100, new Observer() {
            public void update(Observable o, Object arg) { heard[0] = arg; }
        });
        // The observer receives the board itself as the update argument.
        assertSame(board, heard[0]);
        // Unreadable data leaves a width of 0 and a board whose text names UnsupportedReader.
        assertEquals(0, board.getWidth());
        assertTrue(board.toString().indexOf("UnsupportedReader") > 0);
    }
}
