/*
 * Wraps an image held as a byte array and picks a format reader for it. After construction, every
 * query, drawing and release call is delegated to that reader. The constructor decides the type
 * from the caller's value or from FormatDetector, then builds the reader. If building fails, it
 * falls back to UnsupportedReader. Several settings are static and so shared by every board: the
 * size limit, the smoothing target, anti-aliasing and the background colour. Changing one of them
 * on any board affects all boards. Drawing and buffered-image creation are synchronized on the
 * board, so calls on one instance run one at a time.
 */
package com.tf.common.imageutil;

import com.tf.common.debug.DebugLog;
import com.tf.common.imageutil.reader.EmfReader;
import com.tf.common.imageutil.reader.WmfReader;
import com.tf.common.imageutil.reader.PngReader;
import com.tf.common.imageutil.reader.GifReader;
import com.tf.common.imageutil.reader.BmpReader;
import com.tf.common.imageutil.reader.JpegReader;
import com.tf.common.imageutil.reader.TiffReader;
import com.tf.common.imageutil.reader.IconReader;
import com.tf.common.imageutil.reader.PsdReader;
import com.tf.common.imageutil.reader.PcxReader;
import com.tf.common.imageutil.reader.UnsupportedReader;
import com.tf.common.imageutil.reader.PictureReader;
import com.tf.common.imageutil.util.FormatDetector;
import com.tf.common.manager.AppEnvironment;
import com.tf.common.util.md4.Md4Digester;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Observer;

import javax.imageio.stream.FileImageInputStream;

/**
 * 이미지 바이너리를 가지고 이미지를 표시할 수 있는 attach
 */
public final class PictureBoard implements PictureSurface {
    static final int DEFAULT_LIMIT = 10000;
    /**
     * Static, and overwritten by every constructor. getMaxSize therefore reports the limit of the
     * most recently built board in this JVM, not of the board it is called through.
     */
    private static int maxSize = DEFAULT_LIMIT;
    // Picture Manager
    private PictureReader reader;

    /**
     * MD4 of the reader's data, computed on first use by getDigest or sameDataAs and then reused.
     */
    private byte[] digest;

    /**
     * Read once when the class loads, and used as the target by the overloads that take none. The
     * property must parse as an int, or class initialisation throws.
     */
    static public int scaleSmooth =
        Integer.valueOf(System.getProperty("tfo.scalesmooth", "1")).intValue();
    /**
     * Static like background. The instance setters below change the value seen by all boards.
     */
    static boolean antiAlias = false;

    static Color background = Color.gray;

    public PictureBoard(byte[] imageBuffer, int moduleType) throws Throwable {
        this(null, imageBuffer, moduleType, DEFAULT_LIMIT);
    }

    public PictureBoard(byte[] imageBuffer, int moduleType, int maxSize) throws Throwable {
        this(null, imageBuffer, moduleType, maxSize);
    }

    public PictureBoard(Component attach, byte[] imageBuffer, int moduleType) throws Throwable {
        this(attach, imageBuffer, moduleType, DEFAULT_LIMIT);
    }

    public PictureBoard(Component attach, byte[] imageBuffer, int moduleType, int maxSize) throws Throwable {
        this(attach, imageBuffer, moduleType, maxSize, null);
    }

    public PictureBoard(Component attach, byte[] imageBuffer, int moduleType, int maxSize, Observer imageLoadObserver) throws Throwable {
        this(attach, imageBuffer, moduleType, maxSize, imageLoadObserver, false);
    }

    /**
     * All shorter constructors end here. They default maxSize to DEFAULT_LIMIT, the observer to
     * null and acceleration to false.
     */
    public PictureBoard(Component attach, byte[] imageBuffer, int moduleType, int maxSize, Observer imageLoadObserver, boolean enableDeviceAcceleration) throws Throwable {
        if (DebugLog.enabled) {
            System.out.println("JSPictureBoard : Module input type : " + moduleType);
        }
        PictureBoard.maxSize = maxSize;
        try {
            // types 5, 10 and 6 are taken as given; all others are detected from the data
            if (moduleType != 5 &&
                moduleType != 10 &&
                moduleType != 6) {
                // From here on, the detected type replaces the caller's value, both for choosing
                // the reader and for the later log line.
                moduleType = FormatDetector.detectType(imageBuffer);
            }
            this.reader = createReader(attach, imageBuffer, moduleType, enableDeviceAcceleration);
        } catch (Exception e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
            // Only Exception is caught, so Errors escape to the caller. The fallback gets the
            // detected type, or the caller's type if detection itself threw.
            this.reader = new UnsupportedReader(imageBuffer, moduleType);
        }
        if (DebugLog.enabled) {
            System.out.println("JSPictureBoard : transfer type : " + moduleType);
        }
        // The observer learns that the picture is loaded; the board is the argument.
        if (imageLoadObserver != null) {
            // Runs synchronously before the constructor returns, with null in place of an
            // Observable.
            imageLoadObserver.update(null, this);
        }
    }

    /**
     * Maps a type code to a reader and also stores it in the field. Only the WMF and EMF readers
     * receive the component and the acceleration flag. Unknown codes get UnsupportedReader, and an
     * exception from a reader's constructor propagates to the caller.
     */
    private PictureReader createReader(Component attach, byte[] imageBuffer, int moduleType, boolean enableDeviceAcceleration) {
        switch (moduleType) {
        case 0:
            reader = new BmpReader(imageBuffer, moduleType);
            break;

        case 1:
            reader = new JpegReader(imageBuffer, moduleType);
            break;

        case 3:
            reader = new GifReader(imageBuffer, moduleType);
            break;

        case 8:
            reader = new TiffReader(imageBuffer, moduleType);
            break;

        case 9:
            reader = new PcxReader(imageBuffer, moduleType);
            break;

        case 6:
            reader = new PngReader(imageBuffer, moduleType);
            break;

        case 4:
            reader = new PsdReader(imageBuffer, moduleType);
            break;

        case 2:
        case 5:
        case 11:
            reader = new WmfReader(imageBuffer, moduleType, attach, enableDeviceAcceleration);
            break;

        case 7:
        case 12:
            reader = new EmfReader(imageBuffer, moduleType, attach, enableDeviceAcceleration);
            break;

        case 10:
            reader = new IconReader(imageBuffer, moduleType);
            break;
        default:
            if (DebugLog.enabled) {
                System.out.println("Not yet Support Type " + moduleType);
            }
            reader = new UnsupportedReader(imageBuffer, moduleType);
            break;
        }
        return reader;
    }

    /**
     * The plain accessors below pass straight to the reader created in the constructor.
     */
    public final byte[] getData() {
        return reader.getData();
    }

    public final Image getImage() {
        return reader.getImage();
    }

    public final int getPageCount() {
        return reader.getPageCount();
    }

    public final int getWidth() {
        return reader.getWidth();
    }

    public final int getHeight() {
        return reader.getHeight();
    }

    public final int getPixel(int x, int y) {
        return reader.getPixel(x, y);
    }

    /**
     * Uses the static scaleSmooth as the target because the caller gives none.
     */
    public final synchronized BufferedImage createBufferedImage(int reqWidth, int reqHeight, ImageSettings settings, Component attach) throws Throwable { return reader.createBufferedImage(reqWidth, reqHeight, scaleSmooth, settings, attach); }

    public final synchronized BufferedImage createBufferedImage(int reqWidth, int reqHeight, int target, ImageSettings settings, Component attach) throws Throwable {
        return reader.createBufferedImage(reqWidth, reqHeight, target, settings, attach);
    }

    /**
     * Passes null settings and the static scaleSmooth. The overloads that follow swap in the
     * caller's settings or target where they are given.
     */
    public final synchronized void drawImage(Graphics g, int x, int y, int width, int height, Component attach) throws Throwable {
        reader.drawImage(g, x, y, width, height, null, scaleSmooth, attach);
    }

    public final synchronized void drawImage(Graphics g, int x, int y, int width, int height,
            int target, Component attach) throws Throwable {
        reader.drawImage(g, x, y, width, height, null, target, attach);
    }

    public final synchronized void drawImage(Graphics g, int x, int y, int width, int height,
            ImageSettings settings, Component attach) throws Throwable {
        reader.drawImage(g, x, y, width, height, settings, scaleSmooth, attach);
    }

    public final synchronized void drawImage(Graphics g, int x, int y, int width, int height,
            ImageSettings settings, int target, Component attach) throws Throwable {
        reader.drawImage(g, x, y, width, height, settings, target, attach);
    }

    /**
     * The source-rectangle form passes no settings or target to the reader.
     */
    public final synchronized void drawImage(Graphics g, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Component attach) throws Throwable {
        reader.drawImage(g, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, attach);
    }

    /**
     * 사용하지 않는 image를 free 시켜주는 메소드이다.
     */
    public void release() {
        reader.release();
    }

    public final void setAntiAlias(boolean isAntiAlias) {
        antiAlias = isAntiAlias;
    }

    public static boolean isAntiAlias() {
        return antiAlias;
    }

    public final void setBackground(Color color) {
        background = color;
    }

    public static Color getBackground() {
        return background;
    }

    /**
     * 화면 출력이 가능한 상태인지 체크한다.
     * @return  Boolean
     */
    public static boolean isGraphicsAccelerated() {
        return AppEnvironment.getInstance().isRunning();
    }

    public static int getMaxSize() {
        return maxSize;
    }

    /**
     * Computes and caches this board's digest if needed, and lets otherImage cache its own.
     * otherImage must not be null. Equal digests mean the readers returned byte-identical data.
     */
    public boolean sameDataAs(PictureBoard otherImage) {
        if (this.digest == null) {
            this.digest = Md4Digester.digest(this.reader.getData());
        }
        return Arrays.equals(this.digest, otherImage.getDigest());
    }

    public byte[] getDigest() {
        if (this.digest == null) {
            this.digest = Md4Digester.digest(this.reader.getData());
        }
        return this.digest;
    }

    /**
     * Returns null unless both sizes are positive. When they are, attach must be non-null, because
     * it creates the offscreen image.
     */
    public final synchronized Image createImage(Component attach, int width, int height) {
        Image image = null;
        if ((width > 0) && (height > 0)) {
            image = attach.createImage(width, height);
            Graphics g = image.getGraphics();
            g.setColor(Color.white);
            // Drawing onto white means areas the reader leaves untouched come out white.
            g.fillRect(0, 0, width, height);			
            try {
                drawImage(g, 0, 0, width, height, attach);
            } catch (Throwable t) {
                // Drawing failures are printed to standard output, not thrown, so the caller still
                // gets the white image.
                t.printStackTrace(System.out);
            } finally {            
                // Disposes the graphics whether drawing succeeded or not.
                g.dispose();
            }
        }
        return image;
    }

    /**
     * Null-safe on the reader. A board without one reports "null" and sizes of 0.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[JSPictureBoard] manager=");
        sb.append(this.reader != null ? this.reader.getClass().getName() : "null");
        sb.append(",width=");
        sb.append(this.reader != null ? this.reader.getWidth() : 0);
        sb.append(",height=");
        sb.append(this.reader != null ? this.reader.getHeight() : 0);

        return sb.toString();
    }

    /**
     * A small viewer: picks a file, reads it whole into memory and shows it in a scrolling
     * ImagePane.
     */
    public static void main(String[] args) {
        javax.swing.JFrame frame = new javax.swing.JFrame();
        java.awt.FileDialog fd = new java.awt.FileDialog(frame);
        fd.setVisible(true);
        if ((fd.getDirectory() == null) || (fd.getFile() == null)) {
            return;
        }
        // Adds a separator only when the directory string lacks a trailing one.
        String path = fd.getDirectory().endsWith(File.separator) ? fd.getDirectory() + fd.getFile() : fd.getDirectory() + File.separator + fd.getFile();
        System.out.println("file=" + path);            
        try {
            File f = new File(path);
            FileImageInputStream is = new FileImageInputStream(f);
            byte[] buff = new byte[(int) is.length()];
            is.readFully(buff);
            // None of 7, 2 or 4 is 5, 10 or 6, so the constructor replaces this extension-based
            // value with FormatDetector's result.
            int type = path.toLowerCase().endsWith(".emf") ? 7 : 2;
            if(path.toLowerCase().endsWith(".png")) type = 4;
            PictureBoard im = new PictureBoard(buff, type);
            ImagePane pane = new ImagePane(im);                
            javax.swing.JScrollPane sp = new javax.swing.JScrollPane(pane);
            frame.getContentPane().add(sp);
            frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
            frame.setTitle("SimpleViewer - " + f.getName());
            frame.setSize(800, 600);
            frame.repaint();
            frame.setVisible(true);			
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
