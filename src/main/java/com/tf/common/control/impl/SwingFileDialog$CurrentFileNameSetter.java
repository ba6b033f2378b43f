package com.tf.common.control.impl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Remembers the newly selected file as the dialog's file name.
 */
public final class SwingFileDialog$CurrentFileNameSetter implements PropertyChangeListener {
	protected SwingFileDialog$CurrentFileNameSetter() {
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		Object src = evt.getSource();
		
		if(src instanceof SwingFileDialog) {
			SwingFileDialog fc = (SwingFileDialog)src;
			
			if(evt.getNewValue() != null) {
				fc.setFileName(evt.getNewValue().toString());
			}
		}
	}
}
