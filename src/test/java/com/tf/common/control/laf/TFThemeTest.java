/*
 * Checks that the menu theme uses MenuBar.background as tint 9 and derives its highlight and
 * border colors from it. The UIManager entry is restored in finally, even when an assertion fails,
 * so other tests see the original.
 */
package com.tf.common.control.laf;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.UIManager;

import org.junit.Test;

public class TFThemeTest {

	@Test
	public void menuThemeDerivesColorsFromTheMenuBar() {
		Object old = UIManager.get("MenuBar.background");
		UIManager.put("MenuBar.background", Color.RED);
		try {
			TFTheme.applyTheme(TFTheme.THEME_MENU);
			assertEquals(TFTheme.THEME_MENU, TFTheme.getCurrentTheme());
			// The bar color becomes tint 9 unchanged.
			assertEquals(Color.RED, TFTheme.getTintColor(9));
			// saturation scaled by 0.388 at full brightness
			assertEquals(new Color(255, 156, 156), TFTheme.getFaceHighlight());
			// no saturation, brightness lowered by 0.315
			assertEquals(new Color(175, 175, 175), TFTheme.getBorderColor());
		} finally {
			UIManager.put("MenuBar.background", old);
		}
	}
}
