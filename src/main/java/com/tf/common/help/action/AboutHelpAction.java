/*
 * Shows the about box for one of three product variants chosen by helpVariant (0, 1 or 2).
 * getDescriptionData runs during the superclass constructor: it supplies the menu text and records
 * the image path and product key. actionPerformed later passes these to AboutBox with a black
 * foreground and the product's background color.
 */
package com.tf.common.help.action;

import com.tf.common.awt.ImageUtil;
import com.tf.common.help.HelpStrings;
import com.tf.common.manager.ProductColors;
import com.tf.common.util.AboutBox;

import java.awt.Color;
import java.awt.event.ActionEvent;

public class AboutHelpAction extends AbstractHelpAction {

	/**
	 * Set only inside getDescriptionData while the superclass constructor runs; because these
	 * fields have no initializers, the values survive once that constructor returns.
	 */
	String imagePath;
	String productKey;

	public AboutHelpAction() {
		super();
	}

	public AboutHelpAction(int type) {
		super(type);
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		AboutBox.show(target, ImageUtil.loadLocalizedImage(imagePath, AboutHelpAction.class), Color.BLACK, ProductColors.getBackgroundColor(productKey));
	}

	public String[] getDescriptionData() {
		String[] info = null;
		switch (helpVariant) {
		case 0:
			info = HelpStrings.ABOUT_WRITE_ITEM;
			imagePath = "com/tf/common/images/about_write.jpg";
			productKey = "@@TFWRITE@@";
			break;
		case 1:
			info = HelpStrings.ABOUT_CALC_ITEM;
			imagePath = "com/tf/common/images/about_calc.jpg";
			productKey = "@@TFCALC@@";
			break;
		case 2:
			info = HelpStrings.ABOUT_SHOW_ITEM;
			imagePath = "com/tf/common/images/about_show.jpg";
			productKey = "@@TFSHOW@@";
			break;
		}
		return info;
	}

	public String getIconPath() {
		return null;
	}

	public boolean opensDialog() {
		return true;
	}

}
