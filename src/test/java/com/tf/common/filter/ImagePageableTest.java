/*
 * Prints a two-page Book through ImagePageable into an in-memory PostScript stream. It checks that
 * every page was asked for and that each one reached the output drawn as an image.
 */
package com.tf.common.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterGraphics;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.util.TreeSet;
import java.util.Vector;

import javax.print.StreamPrintServiceFactory;

import org.junit.Test;

public class ImagePageableTest {

    @Test
    public void printsEachPageAsAnImageToPostScript() throws Exception {
        // Raw collections filled from inside the print callback: the PrinterJob of each page's
        // graphics, and the index of each page asked for.
        final Vector jobs = new Vector();
        final TreeSet pages = new TreeSet();
        Printable page = new Printable() {
            public int print(Graphics g, PageFormat pf, int pageIndex) {
                jobs.add(((PrinterGraphics) g).getPrinterJob());
                pages.add(Integer.valueOf(pageIndex));
                g.setColor(Color.blue);
                g.fillRect(72, 72, 144, 144);
                return PAGE_EXISTS;
            }
        };
        Book book = new Book();
        // One Printable serves both pages of the book.
        book.append(page, new PageFormat(), 2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrinterJob job = PrinterJob.getPrinterJob();
        // Uses the first PostScript stream service found, which writes into out instead of to a
        // printer.
        job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null, "application/postscript")[0].getPrintService(out));
        job.setPageable(new ImagePageable(book));
        job.print();

        assertEquals("[0, 1]", pages.toString());
        // The graphics handed to the page belong to the same job that was started.
        assertSame(job, jobs.get(0));
        String ps = out.toString("ISO-8859-1");
        // split yields one more piece than there are markers, so 3 pieces mean two page markers
        // and two colorimage operators.
        assertEquals(3, ps.split("%%Page: ").length);
        assertEquals(3, ps.split("colorimage").length);
    }
}
