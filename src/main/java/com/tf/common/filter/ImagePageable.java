/*
 * Wraps a Pageable so that each page is drawn first into an off-screen RGB image the size of its
 * page format, and that image is then copied onto the printer graphics. getPrintable returns this
 * object, so every page goes through print, while page count and formats come from the source.
 */
package com.tf.common.filter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterGraphics;

public class ImagePageable implements Printable, Pageable {
    Pageable source;
    
    public static final int MODE_SCREEN = 1;
    public static final int MODE_PRINT = 2;
    public static final int MODE_PREVIEW = 3;
    public static final int MODE_DRAFT = 4;
    
    public ImagePageable(Pageable source) {
        this.source = source;
    }
    
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        // Page sizes are truncated to whole pixels, and the white fill keeps unpainted areas from
        // printing black.
        BufferedImage image = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(Color.white);
        g2.fillRect(0,0,image.getWidth(), image.getHeight());
        // g must be a PrinterGraphics, or the cast throws.
        PrinterGraphicsWrapper gr = new PrinterGraphicsWrapper(g2, (PrinterGraphics) g);
        int ret =  source.getPrintable(pageIndex).print (gr, pf, pageIndex);
        // The image is copied even when the source reports no such page, and its result code is
        // passed back unchanged.
        g.drawImage(image, 0, 0, null);
        return ret;
    }
    
    public int getNumberOfPages() {
        return source.getNumberOfPages();
    }
    
    public PageFormat getPageFormat(int pageIndex) throws
    IndexOutOfBoundsException {
        return source.getPageFormat(pageIndex);
    }
    
    public Printable getPrintable(int pageIndex) throws
    IndexOutOfBoundsException {
        return this;
    }
}
