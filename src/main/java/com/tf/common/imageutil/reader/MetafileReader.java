package com.tf.common.imageutil.reader;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Transparency;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import com.tf.common.awt.ScreenUtil;

/**
 * Draws a vector metafile straight onto the target graphics. Its own size is its size in points
 * taken to screen pixels; the picture at that size is rendered only when asked for (getImage,
 * getPixel), into an image compatible with the component's screen when device acceleration is
 * enabled.
 */
abstract class MetafileReader extends PictureReader {
    protected Component attach;
    protected boolean enableDeviceAcceleration;
    private int width;
    private int height;

    protected MetafileReader(byte[] data, int type, Component attach, boolean enableDeviceAcceleration) {
        super(data, type);
        this.attach = attach;
        this.enableDeviceAcceleration = enableDeviceAcceleration;
    }

    /**
     * Sets the own size from the metafile's size in points.
     */
    protected void setSize(Dimension2D points) {
        double dpi = ScreenUtil.getScreenResolution();
        width = (int) Math.round(points.getWidth() * dpi / 72);
        height = (int) Math.round(points.getHeight() * dpi / 72);
    }

    protected abstract void draw(Graphics2D g, Rectangle2D bounds);

    protected BufferedImage decode() {
        GraphicsConfiguration gc = attach == null ? null : attach.getGraphicsConfiguration();
        BufferedImage result;
        if (enableDeviceAcceleration && gc != null) {
            result = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        } else {
            result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }
        Graphics2D g = result.createGraphics();
        try {
            paint(g, 0, 0, width, height, attach);
        } finally {
            g.dispose();
        }
        return result;
    }

    protected void paint(Graphics2D g, int x, int y, int width, int height, Component attach) {
        draw(g, new Rectangle2D.Double(x, y, width, height));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
