package com.tf.common.imageutil.reader;

/**
 * Reads a GIF picture; an animation shows its first frame.
 */
public class GifReader extends RasterReader {

    public GifReader(byte[] data, int type) {
        super(data, type, "gif");
    }
}
