package com.tf.common.imageutil.reader;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;

import com.tf.common.imageutil.ImageSettings;

/**
 * Reads one picture format from its bytes and draws it. Subclasses read the data in their
 * constructor and throw a RuntimeException when it cannot be read.
 */
public abstract class PictureReader {
    protected byte[] data;
    protected int type;

    /**
     * The picture at its own size; built again when needed after release().
     */
    protected BufferedImage image;

    protected PictureReader(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public int getPageCount() {
        return 1;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Builds the picture at its own size.
     */
    protected abstract BufferedImage decode() throws IOException;

    /**
     * Draws the whole picture into the rectangle x, y, width, height.
     */
    protected abstract void paint(Graphics2D g, int x, int y, int width, int height, Component attach);

    public Image getImage() {
        if (image == null) {
            try {
                image = decode();
            } catch (IOException e) {
                throw new IllegalStateException(e.getMessage());
            }
        }
        return image;
    }

    /**
     * Returns the ARGB value of the pixel at x, y of the picture at its own size.
     */
    public int getPixel(int x, int y) {
        return ((BufferedImage) getImage()).getRGB(x, y);
    }

    public void release() {
        if (image != null) {
            image.flush();
            image = null;
        }
    }

    public BufferedImage createBufferedImage(int width, int height, int hint, ImageSettings settings, Component attach) throws Throwable {
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        try {
            drawImage(g, 0, 0, width, height, settings, hint, attach);
        } finally {
            g.dispose();
        }
        return result;
    }

    /**
     * Draws the picture into the rectangle x, y, width, height. hint is an Image.SCALE_* value.
     * With settings, the rectangle clips the picture, is first filled with the background when
     * fillBackground is set, and the picture is moved by the offset (in pixels), scaled and, when
     * flipped, turned upside down.
     */
    public void drawImage(Graphics g, int x, int y, int width, int height, ImageSettings settings, int hint, Component attach) throws Throwable {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            if ((hint & (Image.SCALE_SMOOTH | Image.SCALE_AREA_AVERAGING)) != 0) {
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            } else if ((hint & (Image.SCALE_FAST | Image.SCALE_REPLICATE)) != 0) {
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            }
            if (settings != null) {
                g2.clipRect(x, y, width, height);
                if (settings.isFillBackground() && settings.getBackground() != null) {
                    g2.setColor(settings.getBackground());
                    g2.fillRect(x, y, width, height);
                }
                g2.translate(x + settings.getOffsetX(), y + settings.getOffsetY());
                g2.scale(settings.getScaleX(), settings.getScaleY());
                if (settings.isFlipped()) {
                    g2.translate(0, height);
                    g2.scale(1, -1);
                }
                x = 0;
                y = 0;
            }
            paint(g2, x, y, width, height, attach);
        } finally {
            g2.dispose();
        }
    }

    /**
     * Draws the source rectangle sx1, sy1, sx2, sy2 of the picture at its own size onto the
     * destination rectangle dx1, dy1, dx2, dy2.
     */
    public void drawImage(Graphics g, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Component attach) throws Throwable {
        g.drawImage(getImage(), dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, attach);
    }
}
