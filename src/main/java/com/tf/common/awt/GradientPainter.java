package com.tf.common.awt;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RadialGradientPaint;

/**
 * Fills a rectangle with a two-color gradient. The styles are the GRADIENT_STYLE_ values of
 * TFPanel: 1 flat (top to bottom), 2 diagonal, 3 arch (rings around the bottom middle), 4/5
 * triple (from, to, from) across or down, 6/7 cylinder (highlight at a third) across or down, 8/9
 * eight bands across or down. Any other style paints nothing.
 */
public class GradientPainter {

	private static final int SEGMENTS = 8;

	public static void paintGradient(int style, Graphics g, int x, int y, int w, int h, Color from, Color to) {
		if (w <= 0 || h <= 0) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		switch (style) {
		case 1:
			fill(g2, new GradientPaint(x, y, from, x, y + h, to), x, y, w, h);
			break;
		case 2:
			fill(g2, new GradientPaint(x, y, from, x + w, y + h, to), x, y, w, h);
			break;
		case 3:
			// rings around the middle of the bottom edge
			fill(g2, new RadialGradientPaint(x + w / 2f, y + h, Math.max(w, h), new float[] { 0f, 1f }, new Color[] { from, to }), x, y, w, h);
			break;
		case 4:
			fill(g2, new GradientPaint(x, y, from, x + w / 2, y, to, true), x, y, w, h);
			break;
		case 5:
			fill(g2, new GradientPaint(x, y, from, x, y + h / 2, to, true), x, y, w, h);
			break;
		case 6:
			fill(g2, new GradientPaint(x, y, to, x + w / 3, y, from), x, y, w / 3, h);
			fill(g2, new GradientPaint(x + w / 3, y, from, x + w, y, to), x + w / 3, y, w - w / 3, h);
			break;
		case 7:
			fill(g2, new GradientPaint(x, y, to, x, y + h / 3, from), x, y, w, h / 3);
			fill(g2, new GradientPaint(x, y + h / 3, from, x, y + h, to), x, y + h / 3, w, h - h / 3);
			break;
		case 8:
		case 9:
			for (int i = 0; i < SEGMENTS; i++) {
				g2.setColor(blend(from, to, i / (float) (SEGMENTS - 1)));
				if (style == 8) {
					g2.fillRect(x + w * i / SEGMENTS, y, w * (i + 1) / SEGMENTS - w * i / SEGMENTS, h);
				} else {
					g2.fillRect(x, y + h * i / SEGMENTS, w, h * (i + 1) / SEGMENTS - h * i / SEGMENTS);
				}
			}
			break;
		default:
			break;
		}
		g2.dispose();
	}

	private static void fill(Graphics2D g2, Paint paint, int x, int y, int w, int h) {
		g2.setPaint(paint);
		g2.fillRect(x, y, w, h);
	}

	private static Color blend(Color from, Color to, float t) {
		return new Color(Math.round(from.getRed() + (to.getRed() - from.getRed()) * t),
				Math.round(from.getGreen() + (to.getGreen() - from.getGreen()) * t),
				Math.round(from.getBlue() + (to.getBlue() - from.getBlue()) * t));
	}
}
