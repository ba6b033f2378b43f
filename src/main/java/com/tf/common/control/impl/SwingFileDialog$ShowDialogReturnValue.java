package com.tf.common.control.impl;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFileChooser;

/**
 * The listener for getting return value of showDialog(JDialog).
 * 
 */
public class SwingFileDialog$ShowDialogReturnValue extends WindowAdapter {
	private final SwingFileDialog dialog;
	private int result;
	
	protected SwingFileDialog$ShowDialogReturnValue(SwingFileDialog dialog) {
		this.dialog = dialog;
		result = JFileChooser.ERROR_OPTION;
	}
	
	public void windowClosing(WindowEvent e) {
		result = JFileChooser.CANCEL_OPTION;
	}
	
	public int getResult() {
		return result;
	}
	
	public void setResult(int result) {
		this.result = result;
	}
}
