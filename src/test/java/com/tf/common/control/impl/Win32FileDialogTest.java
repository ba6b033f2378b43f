package com.tf.common.control.impl;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The native Windows dialog on a machine where SWT's natives do not load. */
public class Win32FileDialogTest {

	@Test(timeout = 60000)
	public void showEndsAsCancelledWhenTheNativesFail() throws Exception {
		Frame[] frame = new Frame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new Frame());
		Win32FileDialog d = new Win32FileDialog(frame[0]);
		d.setFilters(new String[][] {{"Text", "txt"}}, 0);
		d.setFile("report");
		SwingUtilities.invokeAndWait(d::show);
		assertEquals(1, d.getResultCode());
		frame[0].dispose();
	}
}
