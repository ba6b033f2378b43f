package com.tf.common.control.impl;

import com.tf.common.debug.DebugLog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.plaf.FileChooserUI;

/**
 * In save mode, applies the extension of the newly selected filter to the file name.
 */
public final class SwingFileDialog$SaveFileNameVerifier implements PropertyChangeListener {
	protected SwingFileDialog$SaveFileNameVerifier() {
	}
	
	public void propertyChange(PropertyChangeEvent evt) {

		Object src = evt.getSource();
		Object newFileFilter = evt.getNewValue();
		
		if(src instanceof SwingFileDialog && ((SwingFileDialog)src).getMode() == 1 
				&& newFileFilter != null && newFileFilter instanceof SwingFileDialog$ChoosableFileFilter) {
			SwingFileDialog fc = (SwingFileDialog)src;
			SwingFileDialog$ChoosableFileFilter fileFilter = (SwingFileDialog$ChoosableFileFilter)newFileFilter;
			
			if(fc.getFileName() != null && fc.getFileName().length() > 0) {
				File selectedFile = new File(fc.getFileName());
				String selectedFileName = selectedFile.getName();
				
				String filterName = fc.withExtension(selectedFileName, new String[]{null, fileFilter.getExtensions()});
			    

				String directoryPath = fc.getDirectory();
				File currentDirectory = directoryPath != null ? new File(new File(directoryPath), filterName) : new File(filterName);
				
				
				FileChooserUI ui = fc.getUI();
				Class uiClass = ui.getClass();
				try {
					Method method = uiClass.getDeclaredMethod("setFileName", 
							new Class[]{(SwingFileDialog.stringClass == null ? (SwingFileDialog.stringClass = SwingFileDialog.loadClassByName("java.lang.String")) : SwingFileDialog.stringClass)});
					Object[] methodArgs = new Object[]{filterName};
					method.invoke(ui, methodArgs);
				} catch (Throwable th) {
					if(DebugLog.enabled) DebugLog.log("[SwingFileDialog.SaveFileNameVerifier] ui=" + uiClass.getName() + ", th=" + th.getClass().getName() + "::" + th.getMessage());
				}
			
				if(DebugLog.enabled) DebugLog.log("[SwingFileDialog.FileNameVerifier].propertyChange() selectedFile=" + currentDirectory.getAbsolutePath());
			}
		}
	}
}
