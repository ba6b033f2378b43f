package com.tf.common.manager;

import java.awt.Color;
import java.util.Hashtable;

/**
 * The colours of the editors, by product key.
 */
public class ProductColors {

	private static Hashtable backgrounds = new Hashtable();

	static {
		backgrounds.put("@@TFWRITE@@", new Color(0x2b, 0x57, 0x9a));
		backgrounds.put("@@TFCALC@@", new Color(0x21, 0x73, 0x46));
		backgrounds.put("@@TFSHOW@@", new Color(0xd2, 0x47, 0x26));
	}

	/**
	 * @return the background colour of the product, white for an unknown key
	 */
	public static Color getBackgroundColor(String productKey) {
		Color color = productKey == null ? null : (Color) backgrounds.get(productKey);
		return color == null ? Color.WHITE : color;
	}
}
