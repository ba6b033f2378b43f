package com.tf.common.imageutil.reader;

/**
 * Reads a PNG picture.
 */
public class PngReader extends RasterReader {

    public PngReader(byte[] data, int type) {
        super(data, type, "png");
    }
}
