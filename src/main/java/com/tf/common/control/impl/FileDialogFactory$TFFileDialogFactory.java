package com.tf.common.control.impl;

import java.awt.Component;

/**
 * FileDialogFactory creates implementations by reflection, so they need an accessible no-argument
 * constructor.
 */
public interface FileDialogFactory$TFFileDialogFactory {

    /**
     * creates a {@link IFileDialog}
     * @param c {@link Component}
     * @param title {@link String}
     * @param mode either {@link IFileDialog#LOAD} or {@link IFileDialog#SAVE}
     * @return IFileDialog
     */
    IFileDialog createFileDialog2(Component c, String title, int mode);

    /**
     * creates a {@link IDirectoryDialog}
     * @param c {@link Component}
     * @param title {@link String}
     * @return IDirectoryDialog
     */
    IDirectoryDialog createDirectoryDialog2(Component c, String title);

}
