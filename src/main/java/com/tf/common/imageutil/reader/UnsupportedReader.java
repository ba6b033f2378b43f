package com.tf.common.imageutil.reader;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Stands for data of an unknown or unreadable format: it keeps the bytes, has no size and draws
 * nothing.
 */
public class UnsupportedReader extends PictureReader {

    public UnsupportedReader(byte[] data, int type) {
        super(data, type);
    }

    protected BufferedImage decode() {
        return null;
    }

    protected void paint(Graphics2D g, int x, int y, int width, int height, Component attach) {
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getPixel(int x, int y) {
        return 0;
    }
}
