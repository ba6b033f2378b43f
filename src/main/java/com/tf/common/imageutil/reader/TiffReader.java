package com.tf.common.imageutil.reader;

/**
 * Reads a TIFF picture; a multi-page file shows its first page.
 */
public class TiffReader extends RasterReader {

    public TiffReader(byte[] data, int type) {
        super(data, type, "tiff");
    }
}
