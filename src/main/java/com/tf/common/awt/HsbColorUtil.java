package com.tf.common.awt;

import java.awt.Color;

/**
 * Converts between RGB and HSB, all components in the range 0 to 1.
 */
public class HsbColorUtil {

	/**
	 * @return {hue, saturation, brightness}
	 */
	public static float[] rgbToHsb(float r, float g, float b) {
		return Color.RGBtoHSB(Math.round(r * 255), Math.round(g * 255), Math.round(b * 255), null);
	}

	/**
	 * @return {red, green, blue}
	 */
	public static float[] hsbToRgb(float h, float s, float b) {
		int rgb = Color.HSBtoRGB(h, s, b);
		return new float[] { ((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f };
	}
}
