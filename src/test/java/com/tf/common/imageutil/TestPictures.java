/*
 * Produces the same small picture as encoded bytes in each format named in FORMATS. image paints
 * the picture, and bytes builds wmf, emf, pcx and ico by hand. Any other name goes to ImageIO,
 * which must have a writer for it. The hand-built encoders write little-endian fields through
 * Bytes, assembling a header and then a record or pixel body. wmf and emf build their records
 * first, so the header can state their size.
 */
package com.tf.common.imageutil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Small 16x16 pictures in every format PictureBoard reads: the top half green, the bottom left
 * quarter red, the bottom right quarter blue. Written with ImageIO where it has a writer, by hand
 * otherwise.
 */
public class TestPictures {
    public static final int SIZE = 16;
    /**
     * Each entry is a format name that bytes accepts.
     */
    public static final String[] FORMATS = {"bmp", "jpeg", "wmf", "gif", "psd", "png", "emf", "tiff", "pcx", "ico"};

    /**
     * TYPE_INT_RGB, so getRGB always returns an alpha of 0xFF.
     */
    public static BufferedImage image() {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.green);
        g.fillRect(0, 0, SIZE, SIZE / 2);
        g.setColor(Color.red);
        g.fillRect(0, SIZE / 2, SIZE / 2, SIZE / 2);
        g.setColor(Color.blue);
        g.fillRect(SIZE / 2, SIZE / 2, SIZE / 2, SIZE / 2);
        g.dispose();
        return image;
    }

    public static byte[] bytes(String format) throws IOException {
        if (format.equals("wmf")) {
            return wmf();
        } else if (format.equals("emf")) {
            return emf();
        } else if (format.equals("pcx")) {
            return pcx();
        } else if (format.equals("ico")) {
            return ico();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false, rather than throwing, when no writer matches the format
        // name.
        if (!ImageIO.write(image(), format, out)) {
            throw new IOException("no writer for " + format);
        }
        return out.toByteArray();
    }

    /** 24-bit PCX, three run-length coded planes per line. */
    static byte[] pcx() {
        Bytes b = new Bytes();
        b.u8(10).u8(5).u8(1).u8(8).u16(0).u16(0).u16(SIZE - 1).u16(SIZE - 1).u16(96).u16(96);
        // The header comes to the fixed 128 bytes: 16 bytes of fields, a 48-byte palette, 10 more
        // bytes of fields and 54 zeros. It declares 3 planes of SIZE bytes per line.
        b.zeros(48).u8(0).u8(3).u16(SIZE).u16(1).u16(0).u16(0).zeros(54);
        BufferedImage image = image();
        for (int y = 0; y < SIZE; y++) {
            // Shifts of 16, 8 and 0 pick the red, green and blue bytes of getRGB, so each line
            // holds its red plane, then green, then blue.
            for (int shift = 16; shift >= 0; shift -= 8) {
                for (int x = 0; x < SIZE; x++) {
                    b.u8(0xC1).u8((image.getRGB(x, y) >> shift) & 0xFF);
                }
            }
        }
        return b.toByteArray();
    }

    /** One 32-bit icon: directory, bitmap header, BGRA rows bottom up, an empty AND mask. */
    static byte[] ico() {
        // Each AND-mask row of 16 one-bit pixels takes 2 bytes, padded to 4, so 16 rows need 64
        // bytes.
        int mask = SIZE * 4;
        Bytes b = new Bytes();
        // The image data is 40 + 16 * 16 * 4 + 64 = 1128 bytes, at offset 22, just after the
        // 6-byte header and the single 16-byte directory entry.
        b.u16(0).u16(1).u16(1).u8(SIZE).u8(SIZE).u8(0).u8(0).u16(1).u16(32).u32(40 + SIZE * SIZE * 4 + mask).u32(22);
        // The bitmap header states twice the icon height, because the AND mask rows follow the
        // colour rows.
        b.u32(40).u32(SIZE).u32(SIZE * 2).u16(1).u16(32).u32(0).u32(0).zeros(16);
        BufferedImage image = image();
        for (int y = SIZE - 1; y >= 0; y--) {
            for (int x = 0; x < SIZE; x++) {
                // getRGB's ARGB int, written little-endian, comes out as B, G, R, then an alpha of
                // 0xFF.
                b.u32(image.getRGB(x, y));
            }
        }
        b.zeros(mask);
        return b.toByteArray();
    }

    /** Placeable WMF at 96 units an inch: three filled rectangles. */
    static byte[] wmf() {
        Bytes records = new Bytes();
        records.u32(5).u16(0x020B).u16(0).u16(0);              // SETWINDOWORG
        records.u32(5).u16(0x020C).u16(SIZE).u16(SIZE);        // SETWINDOWEXT
        records.u32(8).u16(0x02FA).u16(5).u32(0).u32(0);       // CREATEPENINDIRECT, null pen
        records.u32(4).u16(0x012D).u16(0);                     // SELECTOBJECT
        // Each row holds left, top, right, bottom and a colour; in COLORREF order 0x0000FF is red
        // and 0xFF0000 blue, which matches image.
        int[][] rects = {{0, 0, SIZE, SIZE / 2, 0x00FF00}, {0, SIZE / 2, SIZE / 2, SIZE, 0x0000FF}, {SIZE / 2, SIZE / 2, SIZE, SIZE, 0xFF0000}};
        for (int i = 0; i < rects.length; i++) {
            records.u32(7).u16(0x02FC).u16(0).u32(rects[i][4]).u16(0);   // CREATEBRUSHINDIRECT, COLORREF 0x00BBGGRR
            // Selects brush i + 1: the pen took object slot 0, and each brush takes the next free
            // slot.
            records.u32(4).u16(0x012D).u16(i + 1);
            // RECTANGLE parameters are stored in reverse order: bottom, right, top, left.
            records.u32(7).u16(0x041B).u16(rects[i][3]).u16(rects[i][2]).u16(rects[i][1]).u16(rects[i][0]);   // RECTANGLE
        }
        records.u32(3).u16(0);                                 // EOF
        Bytes b = new Bytes();
        // After the first two words come a handle of 0, the bounds 0, 0, 16, 16, 96 units an inch
        // and two reserved words; the checksum XORs all ten.
        int[] placeable = {0xCDD7, 0x9AC6, 0, 0, 0, SIZE, SIZE, 96, 0, 0};
        int checksum = 0;
        for (int i = 0; i < placeable.length; i++) {
            b.u16(placeable[i]);
            checksum ^= placeable[i];
        }
        b.u16(checksum);
        // Total size in 16-bit words: the 9-word header plus the records. Their byte count is
        // always even, because they are built only from u16 and u32 fields.
        int words = 9 + records.size() / 2;
        // The header is 9 words long and declares four objects, the pen and three brushes. It
        // gives 8 words as the largest record size, that of CREATEPENINDIRECT.
        b.u16(1).u16(9).u16(0x0300).u32(words).u16(4).u32(8).u16(0);
        b.append(records);
        return b.toByteArray();
    }

    /** EMF of 16x16 pixels on a 96 dpi reference device: three filled rectangles. */
    static byte[] emf() {
        Bytes records = new Bytes();
        // Each record is a type, its size in bytes, then its parameters.
        records.u32(37).u32(12).u32(0x80000008);               // SELECTOBJECT NULL_PEN
        int[][] rects = {{0, 0, SIZE, SIZE / 2, 0x00FF00}, {0, SIZE / 2, SIZE / 2, SIZE, 0x0000FF}, {SIZE / 2, SIZE / 2, SIZE, SIZE, 0xFF0000}};
        for (int i = 0; i < rects.length; i++) {
            records.u32(39).u32(24).u32(i + 1).u32(0).u32(rects[i][4]).u32(0);   // CREATEBRUSHINDIRECT
            records.u32(37).u32(12).u32(i + 1);
            records.u32(43).u32(24).u32(rects[i][0]).u32(rects[i][1]).u32(rects[i][2]).u32(rects[i][3]);   // RECTANGLE
        }
        records.u32(14).u32(20).u32(0).u32(16).u32(20);        // EOF
        // The frame is in hundredths of a millimetre: 16 * 2540 / 96 = 423 after integer division.
        int millis = SIZE * 2540 / 96;
        Bytes b = new Bytes();
        // The header record is 88 bytes: the bounds 0, 0, 16, 16 in device pixels, then the frame.
        b.u32(1).u32(88).u32(0).u32(0).u32(SIZE).u32(SIZE).u32(0).u32(0).u32(millis).u32(millis);
        // The total file size is the 88-byte header plus the records.
        b.u32(0x464D4520).u32(0x10000).u32(88 + records.size()).u32(9).u16(4).u16(0).u32(0).u32(0).u32(0);
        b.u32(960).u32(960).u32(254).u32(254);                 // 960 pixels on 254 mm: 96 dpi
        b.append(records);
        return b.toByteArray();
    }

    /**
     * A ByteArrayOutputStream whose writers chain and store multi-byte values little-endian: u32
     * of 0x12345678 writes 78 56 34 12.
     */
    static class Bytes extends ByteArrayOutputStream {
        Bytes u8(int v) { write(v); return this; }
        Bytes u16(int v) { return u8(v & 0xFF).u8((v >> 8) & 0xFF); }
        Bytes u32(int v) { return u16(v & 0xFFFF).u16((v >> 16) & 0xFFFF); }
        Bytes zeros(int n) { for (int i = 0; i < n; i++) { write(0); } return this; }
        /**
         * Copies only the first count bytes of the other buffer, which is its written content.
         */
        void append(Bytes other) { write(other.buf, 0, other.count); }
    }
}
