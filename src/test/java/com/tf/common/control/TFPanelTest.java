/*
 * Paints a themed TFPanel into a 40-by-40 image and checks the gradient colors at its edges, first
 * with the default top-to-bottom run and then with horizontal segmented bands.
 */
package com.tf.common.control;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import com.tf.common.control.laf.TFTheme;

import org.junit.Test;

public class TFPanelTest {

	static BufferedImage paint(TFPanel panel) {
		panel.setSize(40, 40);
		BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		panel.paint(g);
		g.dispose();
		return image;
	}

	@Test
	public void gradientRunsFromEndToStartTint() {
		TFPanel panel = new TFPanel();
		panel.applyTheme(1, 9);
		BufferedImage image = paint(panel);
		// The top row matches tint 9 exactly. The bottom row's green only has to come within 4 of
		// tint 1.
		assertEquals(TFTheme.getTintColor(9), new Color(image.getRGB(20, 0)));
		assertEquals(TFTheme.getTintColor(1).getGreen(), new Color(image.getRGB(20, 39)).getGreen(), 4);

		// eight bands across: the leftmost and rightmost take the end colors exactly
		panel.setGradientStyle(TFPanel.GRADIENT_STYLE_HORIZONTAL_SEGMENTED);
		image = paint(panel);
		assertEquals(TFTheme.getTintColor(9), new Color(image.getRGB(0, 20)));
		assertEquals(TFTheme.getTintColor(1), new Color(image.getRGB(39, 20)));
		// With eight bands over 40 pixels, each band is 5 pixels wide, so x=4 is still in the
		// first band and its color does not change from top to bottom.
		assertEquals(image.getRGB(4, 0), image.getRGB(0, 39));
	}
}
