package com.tf.common.imageutil.reader;

/**
 * Reads a Photoshop picture (PSD), shown merged.
 */
public class PsdReader extends RasterReader {

    public PsdReader(byte[] data, int type) {
        super(data, type, "psd");
    }
}
