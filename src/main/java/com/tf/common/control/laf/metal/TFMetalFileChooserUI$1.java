package com.tf.common.control.laf.metal;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Sorts the details view by the column whose header is clicked.
 */
final class TFMetalFileChooserUI$1 extends MouseAdapter
{
    private final TFMetalFileChooserUI ui;
    private final JTable table;

    TFMetalFileChooserUI$1( TFMetalFileChooserUI ui, JTable table )
    {
        this.ui = ui;
        this.table = table;
    }

    public void mouseClicked( MouseEvent e )
    {
        int column = table.getTableHeader().columnAtPoint( e.getPoint() );
        if ( column >= 0 )
        {
            TFMetalFileChooserUI.getDirectoryModel( ui ).sortByColumn( column, table );
        }
    }
}
