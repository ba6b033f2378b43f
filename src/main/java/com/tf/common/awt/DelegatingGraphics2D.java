/*
 * Forwards each Graphics and Graphics2D call to one wrapped Graphics2D, so a subclass overrides
 * only what it changes and inherits pass-through for the rest. Calls made on the protected
 * delegate go straight to the target and skip subclass overrides, while calls made on this reach
 * them. Each drawImage overload that takes int coordinates catches RasterFormatException, logs it
 * when DebugLog is enabled, and returns false instead of throwing. create() is not implemented
 * here, so each concrete subclass must supply it, and isVectorOutput reports whether the target is
 * a filter, PDF or SVG graphics.
 */
package com.tf.common.awt;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.Map;

import com.tf.common.debug.DebugLog;

public abstract class DelegatingGraphics2D extends Graphics2D {
    
    /**
     * Target of every forwarded call, assigned only by the constructor in this class; subclasses
     * call it directly to bypass their own overrides.
     */
    protected Graphics2D graphics;
    
    /**
     * The cast throws ClassCastException if g is not a Graphics2D; a null g is stored as is and
     * fails at the first forwarded call.
     */
    protected DelegatingGraphics2D(Graphics g) {
        graphics = (Graphics2D) g;
    }
    
    /**
     * Lets callers draw on the wrapped object without the subclass's adjustments.
     */
    public Graphics2D getDelegate() {
        return graphics;
    }
    
	/**
	 * Translate, color, font and clip state all live in the shared delegate, so the wrapper and
	 * the delegate always see the same state.
	 */
	public void translate(int x, int y) {
        graphics.translate(x, y);
	}

	public java.awt.Color getColor() {
        return graphics.getColor();
	}

	public void setColor(java.awt.Color c) {
        graphics.setColor(c);
	}

	public void setPaintMode() {
        graphics.setPaintMode();
	}

	public void setXORMode(java.awt.Color c1) {
        graphics.setXORMode(c1);
	}

	public java.awt.Font getFont() {
        return graphics.getFont();
	}

	public void setFont(java.awt.Font font) {
        graphics.setFont(font);
	}

	public java.awt.FontMetrics getFontMetrics() {
        return graphics.getFontMetrics();
	}

	public java.awt.FontMetrics getFontMetrics(java.awt.Font f) {
        return graphics.getFontMetrics(f);
	}

	public java.awt.Rectangle getClipBounds() {
        return graphics.getClipBounds();
	}

	public void clipRect(int x, int y, int width, int height) {
        graphics.clipRect(x, y, width, height);
	}

	public void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
	}

	public java.awt.Shape getClip() {
        return graphics.getClip();
	}

	public void setClip(java.awt.Shape clip) {
        graphics.setClip(clip);
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        graphics.copyArea(x, y, width, height, dx, dy);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
	}

	public void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
	}

	/**
	 * drawRect, draw3DRect, fill3DRect and the Polygon overloads have default bodies in Graphics
	 * that call other drawing methods; forwarding them hands the whole call to the delegate, so
	 * subclass overrides of those other methods are not consulted.
	 */
	public void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
	}

	public void clearRect(int x, int y, int width, int height) {
        graphics.clearRect(x, y, width, height);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth,
			int arcHeight) {
        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth,
			int arcHeight) {
        graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        graphics.draw3DRect(x, y, width, height, raised);
	}

	public void fill3DRect(int x, int y, int width, int height, boolean raised) {
        graphics.fill3DRect(x, y, width, height, raised);
	}

	public void drawOval(int x, int y, int width, int height) {
        graphics.drawOval(x, y, width, height);
	}

	public void fillOval(int x, int y, int width, int height) {
        graphics.fillOval(x, y, width, height);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
        graphics.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
        graphics.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        graphics.drawPolyline(xPoints, yPoints, nPoints);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        graphics.drawPolygon(xPoints, yPoints, nPoints);
	}

	public void drawPolygon(java.awt.Polygon p) {
        graphics.drawPolygon(p);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        graphics.fillPolygon(xPoints, yPoints, nPoints);
	}

	public void fillPolygon(java.awt.Polygon p) {
        graphics.fillPolygon(p);
	}

	public void drawString(String str, int x, int y) {
        graphics.drawString(str, x, y);
	}

	public void drawString(java.text.AttributedCharacterIterator iterator, int x, int y) {
        graphics.drawString(iterator, x, y);
	}

	/**
	 * drawChars and drawBytes also have default bodies in Graphics that end in drawString;
	 * forwarding them means a subclass drawString can route into drawChars without recursing back
	 * into itself.
	 */
	public void drawChars(char[] data, int offset, int length, int x, int y) {
        graphics.drawChars(data, offset, length, x, y);
	}
	
	public void drawBytes(byte[] data, int offset, int length, int x, int y) {
        graphics.drawBytes(data, offset, length, x, y);
	}
	
	/**
	 * A RasterFormatException from the delegate is swallowed, and the call returns false, the same
	 * result drawImage gives for an incomplete image. The message is logged only when
	 * DebugLog.enabled is set. Other exceptions still propagate.
	 */
	public boolean drawImage(java.awt.Image img, int x, int y,
			java.awt.image.ImageObserver observer) {
        try {
            return graphics.drawImage(img, x, y, observer);
        } catch (java.awt.image.RasterFormatException e) {
        	if (DebugLog.enabled)
        		DebugLog.log2("[CustomGraphics].drawImage(Image,int,int,ImageObserver) RasterFormatException::" + e.getMessage());
            return false;
        }
	}

	/**
	 * Same catch-and-return-false handling, here for a scaled destination.
	 */
	public boolean drawImage(java.awt.Image img, int x, int y, int width,
			int height, java.awt.image.ImageObserver observer) {
        try {
            return graphics.drawImage(img, x, y, width, height, observer);
        } catch (java.awt.image.RasterFormatException e) {
        	if (DebugLog.enabled)
        		DebugLog.log2("[CustomGraphics].drawImage(Image,int,int,int,int,ImageObserver) RasterFormatException::" + e.getMessage());
            return false;
        }
	}

	/**
	 * Same handling; bgcolor is passed through to the delegate unchanged.
	 */
	public boolean drawImage(java.awt.Image img, int x, int y,
			java.awt.Color bgcolor, java.awt.image.ImageObserver observer) {
        try {
            return graphics.drawImage(img, x, y, bgcolor, observer);
        } catch (java.awt.image.RasterFormatException e) {
        	if (DebugLog.enabled)
        		DebugLog.log2("[CustomGraphics].drawImage(Image,int,int,Color,ImageObserver)" +
        			" RasterFormatException::" + e.getMessage());
            return false;
        }
	}

	public boolean drawImage(java.awt.Image img, int x, int y, int width,
			int height, java.awt.Color bgcolor,
			java.awt.image.ImageObserver observer) {
        try {
            return graphics.drawImage(img, x, y, width, height, bgcolor, observer);
        } catch (java.awt.image.RasterFormatException e) {
        	if (DebugLog.enabled)
        		DebugLog.log2("[CustomGraphics].drawImage(Image,int,int,int,int,Color,ImageObserver)"
        			+ " RasterFormatException::" + e.getMessage());
            return false;
        }
	}

	/**
	 * Same handling for the corner-mapping form that copies a source rectangle to a destination
	 * rectangle.
	 */
	public boolean drawImage(java.awt.Image img, int dx1, int dy1, int dx2,
			int dy2, int sx1, int sy1, int sx2, int sy2,
			java.awt.image.ImageObserver observer) {
        try {
            return graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
        } catch (java.awt.image.RasterFormatException e) {
        	if (DebugLog.enabled)
        		DebugLog.log2("[CustomGraphics].drawImage(Image,int,int,int,int,"
        			+ "int,int,int,int,ImageObserver) RasterFormatException::" + e.getMessage());
            return false;
        }
	}

	public boolean drawImage(java.awt.Image img, int dx1, int dy1, int dx2,
			int dy2, int sx1, int sy1, int sx2, int sy2,
			java.awt.Color bgcolor, java.awt.image.ImageObserver observer) {
        try {
            return graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
        } catch (java.awt.image.RasterFormatException e) {
        	if (DebugLog.enabled)
        		DebugLog.log2("[CustomGraphics].drawImage(Image,int,int,int,int,int,int,int,int,Color,ImageObserver)"
        			+ " RasterFormatException::" + e.getMessage());
            return false;
        }
	}

	/**
	 * Disposes the shared delegate, so neither this wrapper nor any other holder of that delegate
	 * may draw afterwards.
	 */
	public void dispose() {
        graphics.dispose();
	}

    /**
     * Overrides Graphics.finalize, which calls dispose, so garbage collecting the wrapper never
     * disposes the delegate; only an explicit dispose does.
     */
    public void finalize() {
    }
    
	/**
	 * Produces the wrapper's class name followed by the delegate's toString in square brackets.
	 */
	public String toString() {
		return getClass().getName() + "[" + graphics.toString() + "]";
	}

	public java.awt.Rectangle getClipRect() {
        return graphics.getClipRect();
	}

	public boolean hitClip(int x, int y, int width, int height) {
        return graphics.hitClip(x, y, width, height);
	}

	public java.awt.Rectangle getClipBounds(java.awt.Rectangle r) {
        return graphics.getClipBounds(r);
	}

	public void draw(java.awt.Shape s) {
        graphics.draw(s);
	}

	/**
	 * Unlike the int-coordinate drawImage overloads, this one and the BufferedImageOp overload
	 * below have no RasterFormatException handler, so such an exception reaches the caller.
	 */
	public boolean drawImage(java.awt.Image img, java.awt.geom.AffineTransform xform,
			java.awt.image.ImageObserver obs) {
		return graphics.drawImage(img, xform, obs);
	}

    public void drawImage(java.awt.image.BufferedImage img,
            java.awt.image.BufferedImageOp op,
            int x, int y) {
        graphics.drawImage(img, op, x, y);
    }

    public void drawRenderedImage(java.awt.image.RenderedImage image, java.awt.geom.AffineTransform transform) {
        graphics.drawRenderedImage(image, transform);
    }

    public void drawRenderableImage(java.awt.image.renderable.RenderableImage image,
            java.awt.geom.AffineTransform transform) {
        graphics.drawRenderableImage(image, transform);
    }

    public void drawString(String s, float x, float y) {
        graphics.drawString(s, x , y);
    }

    public void drawString(java.text.AttributedCharacterIterator iterator, float x, float y) {
        graphics.drawString(iterator, x , y);
    }

    public void drawGlyphVector(java.awt.font.GlyphVector g, float x, float y) {
        graphics.drawGlyphVector(g, x , y);
    }

    public void fill(Shape s) {
        graphics.fill(s);
    }

    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        return graphics.hit(rect, s, onStroke);
    }

    public GraphicsConfiguration getDeviceConfiguration() {
        return graphics.getDeviceConfiguration();
    }

    public void setComposite(Composite comp) {
        graphics.setComposite(comp);
    }

    public void setPaint(Paint paint) {
        graphics.setPaint(paint);
    }

    public void setStroke(Stroke s) {
        graphics.setStroke(s);
    }

    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        graphics.setRenderingHint(hintKey, hintValue);
    }

    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return graphics.getRenderingHint(hintKey);
    }

    public void setRenderingHints(Map hints) {
        graphics.setRenderingHints(hints);
    }

    public void addRenderingHints(Map hints) {
        graphics.addRenderingHints(hints);
    }

    public RenderingHints getRenderingHints() {
        return graphics.getRenderingHints();
    }

    public void translate(double tx, double ty) {
        graphics.translate(tx, ty);
    }

    public void rotate(double theta) {
        graphics.rotate(theta);
    }

    public void rotate(double theta, double x, double y) {
        graphics.rotate(theta, x, y);
    }

    public void scale(double sx, double sy) {
        graphics.scale(sx, sy);
    }

    public void shear(double shx, double shy) {
        graphics.shear(shx, shy);
    }

    public void transform(AffineTransform Tx) {
        graphics.transform(Tx);
    }

    public void setTransform(AffineTransform Tx) {
        graphics.setTransform(Tx);
    }

    public AffineTransform getTransform() {
        return graphics.getTransform();
    }

    public Paint getPaint() {
        return graphics.getPaint();
    }

    public Composite getComposite() {
        return graphics.getComposite();
    }
    
    public void setBackground(Color color) {
        graphics.setBackground(color);
    }

    public Color getBackground() {
        return graphics.getBackground();
    }

    public Stroke getStroke() {
        return graphics.getStroke();
    }

    public void clip(Shape s) {
        graphics.clip(s);
    }

    public FontRenderContext getFontRenderContext() {
        return graphics.getFontRenderContext();
    }
    
    // True when drawing goes to a filter, PDF or SVG graphics rather than a screen device.
    public boolean isVectorOutput() {
    	// A GraphicsFilter counts as vector output whatever its class name. The name-suffix test
    	// needs no compile-time reference to PDF or SVG classes and matches any package.
    	if (graphics instanceof com.tf.common.filter.GraphicsFilter) {
    		return true;
    	}else if ( graphics.getClass().getName().endsWith("PdfGraphics2D") || graphics.getClass().getName().endsWith("SVGGraphics2D")) {
    		return true;
    	}
    	
    	// Everything else, such as screen or image graphics, counts as raster output.
    	return false;
    }
}
