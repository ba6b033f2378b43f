package com.tf.common.control;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

import com.tf.common.control.laf.TFTheme;

/**
 * The frame of TFCheckBox.main: an unchecked, a checked and a mixed box, and a button that
 * clears the mixed state.
 */
class StartupTask implements Runnable {

	public void run() {
		// The mixed image is painted only under the toolbar themes.
		TFTheme.applyTheme(TFTheme.THEME_TOOLBAR);
		JFrame frame = new JFrame("TFCheckBox");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().setLayout(new FlowLayout());
		frame.getContentPane().add(new TFCheckBox("Unchecked"));
		frame.getContentPane().add(new TFCheckBox("Checked", true));
		final TFCheckBox mixed = new TFCheckBox("Mixed");
		mixed.setState(TFCheckBox.STATE_MIXED);
		frame.getContentPane().add(mixed);
		JButton clear = new JButton("Clear mixed");
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mixed.setIndeterminate(false);
			}
		});
		frame.getContentPane().add(clear);
		frame.pack();
		frame.setVisible(true);
	}
}
