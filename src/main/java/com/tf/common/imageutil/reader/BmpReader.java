package com.tf.common.imageutil.reader;

/**
 * Reads a Windows bitmap (BMP).
 */
public class BmpReader extends RasterReader {

    public BmpReader(byte[] data, int type) {
        super(data, type, "bmp");
    }
}
