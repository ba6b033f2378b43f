/*
 * Decodes the bytes in the constructor through the first ImageIO reader registered for the format
 * name, keeping the first image and its size. paint scales that image into the requested
 * rectangle; after release() clears it, getImage runs decode again on the same data.
 */
package com.tf.common.imageutil.reader;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads a bitmap format through the ImageIO reader registered for its format name. The first
 * page is shown.
 */
public abstract class RasterReader extends PictureReader {
    /**
     * The ImageIO format name, such as "png", that selects the reader.
     */
    private String format;
    private int width;
    private int height;
    /**
     * Set on every decode from getNumImages(true), so a three-page TIFF reports 3 even though only
     * page 0 is read.
     */
    private int pageCount;

    protected RasterReader(byte[] data, int type, String format) {
        super(data, type);
        this.format = format;
        try {
            // Must run before width and height are taken; a missing reader or unreadable data
            // surfaces as IllegalArgumentException.
            image = decode();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + format + ": " + e.getMessage());
        }
        // Kept from the first decode so the size stays known after release() frees the image.
        width = image.getWidth();
        height = image.getHeight();
    }

    protected BufferedImage decode() throws IOException {
        Iterator readers = ImageIO.getImageReadersByFormatName(format);
        if (!readers.hasNext()) {
            throw new IOException("no reader");
        }
        ImageReader reader = (ImageReader) readers.next();
        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
        try {
            reader.setInput(in);
            pageCount = reader.getNumImages(true);
            return reader.read(0);
        } finally {
            // Freed in finally so the reader and stream are released even when reading throws.
            reader.dispose();
            in.close();
        }
    }

    protected void paint(Graphics2D g, int x, int y, int width, int height, Component attach) {
        // getImage decodes again if release() cleared the image.
        g.drawImage(getImage(), x, y, width, height, attach);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPageCount() {
        return pageCount;
    }
}
