package com.tf.common.imageutil.reader;

/**
 * Reads a JPEG picture.
 */
public class JpegReader extends RasterReader {

    public JpegReader(byte[] data, int type) {
        super(data, type, "jpeg");
    }
}
