package com.tf.common.control.impl;

public interface IFileDialog {

    public static final int NO_MODE     = Integer.MIN_VALUE;
    /**
     * SAVE and LOAD equal java.awt.FileDialog.SAVE and LOAD, because BasicFileDialog passes the
     * mode straight to FileDialog.
     */
    public static final int SAVE        = 1;
    public static final int LOAD        = 0;


    public String getTitle() ;

    public void setTitle(String title) ;

    public String getFile() ;

    public String[] getFileNames() ;

    public String getDirectory() ;

    public void setFile(String file) ;

    public void setDirectory(String dir) ;

    public void setDirectoryPath(String dir) ;

    public int getMode() ;

    public void setMode(int i) ;

    public void show();

    public void setVisible(boolean visible) ;

    public boolean isVisible() ;

    public void setFilters(String[][] filterList, int index);

    public int getFilterIndex() ;

    public int getResultCode() ;
}
