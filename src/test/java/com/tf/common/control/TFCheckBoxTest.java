/*
 * Checks TFCheckBox's three states: checked, unchecked and mixed map onto isSelected and
 * isIndeterminate. Under the toolbar theme the mixed icon is painted, and clicks take a mixed box
 * to checked and then unchecked. It also checks that main shows one box per state. tearDown
 * disposes every frame and restores the default theme, since these tests change both.
 */
package com.tf.common.control;

import static com.tf.common.control.GuiRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.tf.common.control.laf.TFTheme;

public class TFCheckBoxTest {

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames()) {
				f.dispose();
			}
			TFTheme.applyTheme(TFTheme.THEME_DEFAULT);
		});
	}

	/**
	 * Sizes the box to its preferred size and paints it into an ARGB image to read one pixel.
	 */
	static int pixel(TFCheckBox box, int x, int y) {
		box.setSize(box.getPreferredSize());
		BufferedImage image = new BufferedImage(box.getWidth(), box.getHeight(), BufferedImage.TYPE_INT_ARGB);
		box.paint(image.getGraphics());
		return image.getRGB(x, y);
	}

	@Test
	public void threeStates() throws Exception {
		TFCheckBox checked = new TFCheckBox("Checked", true);
		assertEquals(TFCheckBox.STATE_CHECKED, checked.getState());
		assertTrue(checked.isSelected());

		TFCheckBox mixed = new TFCheckBox("Mixed");
		mixed.setState(TFCheckBox.STATE_MIXED);
		assertFalse(mixed.isSelected());
		assertTrue(mixed.isIndeterminate());
		TFTheme.applyTheme(TFTheme.THEME_TOOLBAR);
		// The painted pixel at (9,9) must equal the mixed icon's pixel table entry at index 8 * 18
		// + 9. Clearing indeterminate must give STATE_CHECKED and a different pixel.
		assertEquals(TFCheckBox.indeterminateIconPixels[8 * 18 + 9], pixel(mixed, 9, 9));
		mixed.setIndeterminate(false);
		assertEquals(TFCheckBox.STATE_CHECKED, mixed.getState());
		assertTrue(TFCheckBox.indeterminateIconPixels[8 * 18 + 9] != pixel(mixed, 9, 9));

		mixed.setState(TFCheckBox.STATE_MIXED);
		JFrame frame = show(mixed);
		// A click takes a mixed box to checked, and a second click takes it to unchecked.
		clickCenter(mixed);
		assertEquals(TFCheckBox.STATE_CHECKED, mixed.getState());
		clickCenter(mixed);
		assertEquals(TFCheckBox.STATE_UNCHECKED, mixed.getState());
	}

	@Test
	public void mainShowsEachState() throws Exception {
		// GuiRobot's robot is made by show, so a frame is shown and dropped once if no earlier
		// test made it.
		if (robot == null) {
			show().dispose();
		}
		TFCheckBox.main(new String[0]);
		List<TFCheckBox> boxes = new ArrayList<>();
		// Collects the TFCheckBox children of main's frame, retrying until that frame shows.
		waitFor(() -> {
			boxes.clear();
			for (Frame f : Frame.getFrames()) {
				if ("TFCheckBox".equals(f.getTitle()) && f.isShowing()) {
					for (java.awt.Component c : ((JFrame) f).getContentPane().getComponents()) {
						if (c instanceof TFCheckBox) {
							boxes.add((TFCheckBox) c);
						}
					}
				}
			}
			return !boxes.isEmpty();
		});
		assertEquals(3, boxes.size());
		for (int i = 0; i < 3; i++) {
			// The boxes come in state order, one for each state value 0, 1 and 2.
			assertEquals(i, boxes.get(i).getState());
		}
		// main leaves the toolbar theme applied.
		assertEquals(TFTheme.THEME_TOOLBAR, TFTheme.getCurrentTheme());
	}
}
