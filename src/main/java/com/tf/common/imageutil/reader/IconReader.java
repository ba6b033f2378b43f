package com.tf.common.imageutil.reader;

/**
 * Reads a Windows icon (ICO); the first icon of the file is shown.
 */
public class IconReader extends RasterReader {

    public IconReader(byte[] data, int type) {
        super(data, type, "ico");
    }
}
