package com.tf.common.swing;

import com.tf.common.awt.ImageUtil;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the icons of a button or menu item from one image.
 */
public class IconLoader {

	/**
	 * @param path
	 *            the image, from the root of the class path
	 * @param size
	 *            the width and height of the icons
	 * @param ref
	 *            the class whose loader finds the image
	 * @return the normal, rollover and disabled icons, or null if the image
	 *         can't be loaded
	 */
	public static Icon[] loadIcons(String path, int size, Class ref) {
		Image image = ImageUtil.loadImage(path, ref);
		if (image == null) {
			return null;
		}
		if (image.getWidth(null) != size || image.getHeight(null) != size) {
			image = image.getScaledInstance(size, size, Image.SCALE_SMOOTH);
		}
		Icon icon = new ImageIcon(image);
		return new Icon[] { icon, icon,
				new ImageIcon(GrayFilter.createDisabledImage(image)) };
	}
}
