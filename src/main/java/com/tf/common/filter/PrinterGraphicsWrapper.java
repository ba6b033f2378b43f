package com.tf.common.filter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PrinterGraphics;
import java.awt.print.PrinterJob;

import com.tf.common.awt.DelegatingGraphics2D;

/**
 * Draws on the given Graphics2D while reporting the printer job of the printer graphics, so a
 * Printable painting into an off-screen image still sees a PrinterGraphics.
 */
public class PrinterGraphicsWrapper extends DelegatingGraphics2D implements PrinterGraphics {
    private PrinterGraphics printerGraphics;

    public PrinterGraphicsWrapper(Graphics2D g, PrinterGraphics printerGraphics) {
        super(g);
        this.printerGraphics = printerGraphics;
    }

    public Graphics create() {
        return new PrinterGraphicsWrapper((Graphics2D) graphics.create(), printerGraphics);
    }

    public PrinterJob getPrinterJob() {
        return printerGraphics.getPrinterJob();
    }
}
