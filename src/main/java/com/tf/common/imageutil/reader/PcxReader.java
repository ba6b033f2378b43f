package com.tf.common.imageutil.reader;

/**
 * Reads a PCX picture.
 */
public class PcxReader extends RasterReader {

    public PcxReader(byte[] data, int type) {
        super(data, type, "pcx");
    }
}
