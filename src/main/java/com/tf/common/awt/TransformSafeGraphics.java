/*
 * Wraps a Graphics so that, under a transform with more than translation and a composite that is
 * not an AlphaComposite, rectangles, rectangle outlines and shapes become transformed device-space
 * paths. These paths are filled with an identity transform, and then the original transform is
 * restored. With an AlphaComposite, or under a pure translation, calls go straight to the
 * delegate. setStroke widens zero-width strokes, copyArea maps its arguments through the
 * transform, and text reaches the delegate's drawChars unchanged.
 */
package com.tf.common.awt;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class TransformSafeGraphics extends DelegatingGraphics2D {

    public TransformSafeGraphics(Graphics g) {
        super(g);
    }

    /**
     * Wraps the delegate's copy, so derived graphics keep this behavior.
     */
    public Graphics create() {
        return new TransformSafeGraphics(graphics.create());
    }

    public Graphics create(int x, int y, int width, int height) {
        return new TransformSafeGraphics(graphics.create(x, y, width, height));
    }

    public void setStroke(Stroke stroke) {
        // A zero-width basic stroke is replaced by a one-unit wide stroke.
        if (stroke instanceof BasicStroke && ((BasicStroke)stroke).getLineWidth() == 0) {
            BasicStroke oldStroke = ((BasicStroke)stroke);
            // Only the width changes; for example, width 0 with dash {4, 2} becomes width 1 with
            // dash {4, 2}.
            stroke = new BasicStroke(1, oldStroke.getEndCap(), oldStroke.getLineJoin(), oldStroke.getMiterLimit(),
                    oldStroke.getDashArray(), oldStroke.getDashPhase());
        }

        graphics.setStroke(stroke);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        if (getComposite() instanceof AlphaComposite) {
            graphics.drawPolyline(xPoints, yPoints, nPoints);
        } else {
            // The points become a path drawn with draw, so the stroke applies as it does to any
            // shape; the arrays need at least one element even when nPoints is 0.
            GeneralPath path = new GeneralPath();
            path.moveTo(xPoints[0], yPoints[0]);
            for (int i = 1; i < nPoints; i++) {
                path.lineTo(xPoints[i], yPoints[i]);
            }
            graphics.draw(path);
        }
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        AffineTransform curTrans = graphics.getTransform();

        // A pure translation can be passed through; otherwise the area is mapped to device space first.
        if ((curTrans.getType() & ~AffineTransform.TYPE_TRANSLATION) == 0) {
            graphics.copyArea(x, y, width, height, dx, dy);
        } else {
            // With a scale of 2, the arguments x=10, y=10, width=5, height=5, dx=3, dy=0 map three
            // corners to (20,20), (30,30) and (26,20), which gives copyArea(20, 20, 10, 10, 6, 0)
            // after rounding.
            float[] dest = new float[6];
            curTrans.transform(new float[] {x, y, x + width, y + height, x + dx, y + dy}, 0, dest, 0, 3);
            graphics.copyArea(Math.round(dest[0]), Math.round(dest[1]),
                    Math.round(dest[2] - dest[0]), Math.round(dest[3] - dest[1]),
                    Math.round(dest[4] - dest[0]), Math.round(dest[5] - dest[1]));
        }
    }

    public void drawRect(int x, int y, int width, int height) {
        if (getComposite() instanceof AlphaComposite) {
            graphics.drawRect(x, y, width, height);
        } else {
            AffineTransform curTrans = graphics.getTransform();

            if ((curTrans.getType() & ~AffineTransform.TYPE_TRANSLATION) == 0) {
                graphics.drawRect(x, y, width, height);
            } else {
                // The stroke outline is built in user space, so its line width is scaled along
                // with the rectangle.
                Shape strokedRect = graphics.getStroke().createStrokedShape(new Rectangle(x, y, width, height));
                GeneralPath reshaped = new GeneralPath(strokedRect);
                // Identity must be set before the fill, or the transformed path would be
                // transformed again.
                graphics.setTransform(new AffineTransform());
                reshaped.transform(curTrans);
                graphics.fill(reshaped);
                graphics.setTransform(curTrans);
            }
        }
    }

    public void fillRect(int x, int y, int width, int height) {
        if (getComposite() instanceof AlphaComposite) {
            graphics.fillRect(x, y, width, height);
        } else {
            AffineTransform curTrans = graphics.getTransform();

            if ((curTrans.getType() & ~AffineTransform.TYPE_TRANSLATION) == 0) {
                graphics.fillRect(x, y, width, height);
            } else {
                graphics.setTransform(new AffineTransform());
                GeneralPath reshaped = new GeneralPath(new Rectangle(x, y, width, height));
                reshaped.transform(curTrans);
                graphics.fill(reshaped);
                graphics.setTransform(curTrans);
            }
        }
    }

    public void fill(Shape s) {
        if (getComposite() instanceof AlphaComposite) {
            graphics.fill(s);
        } else {
            AffineTransform curTrans = graphics.getTransform();

            if ((curTrans.getType() & ~AffineTransform.TYPE_TRANSLATION) == 0) {
                graphics.fill(s);
            } else {
                // The caller's Shape is copied into a new path before transforming, so it is left
                // unmodified.
                graphics.setTransform(new AffineTransform());
                GeneralPath reshaped = new GeneralPath(s);
                reshaped.transform(curTrans);
                graphics.fill(reshaped);
                graphics.setTransform(curTrans);
            }
        }
    }

    public void drawString(String str, int x, int y) {
        // Routes through drawChars to the delegate; a null str throws NullPointerException here.
        int len = str.length();
        char[] textArray = new char [len];
        str.getChars(0, textArray.length, textArray, 0);
        
        drawChars(textArray, 0, textArray.length, x, y);
    }

    public void drawString(String str, float x, float y) {
        int len = str.length();
        char[] textArray = new char [len];
        str.getChars(0, textArray.length, textArray, 0);
        
        // The int casts truncate toward zero, so 10.7 draws at 10 and -0.5 draws at 0.
        drawChars(textArray, 0, textArray.length, (int) x, (int) y);
    }

    public void drawChars(char[] data, int offset, int length, int x, int y) {
        super.drawChars(data, offset, length, x, y);
    }
}
