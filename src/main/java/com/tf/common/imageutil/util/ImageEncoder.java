package com.tf.common.imageutil.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes a picture in one of the formats BMP, JPEG, GIF, TIFF, PNG.
 */
public class ImageEncoder {
    public static final int BMP = 0;
    public static final int JPEG = 1;
    public static final int GIF = 2;
    public static final int TIFF = 3;
    public static final int PNG = 4;

    private static final String[] FORMAT_NAMES = { "bmp", "jpeg", "gif", "tiff", "png" };

    /**
     * Writes image to out in the given format, one of the constants above.
     */
    public static void encode(BufferedImage image, OutputStream out, int format) throws ImageEncodeException, InterruptedException {
        if (format < 0 || format >= FORMAT_NAMES.length) {
            throw new ImageEncodeException("unknown format " + format);
        }
        try {
            if (!ImageIO.write(image, FORMAT_NAMES[format], out)) {
                throw new ImageEncodeException("no " + FORMAT_NAMES[format] + " writer for this image");
            }
        } catch (IOException e) {
            throw new ImageEncodeException(e.getMessage());
        }
    }
}
