package com.tf.common.control.laf.metal;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

final class TFMetalFileChooserUI$DirectoryModel extends BasicDirectoryModel
    {
        private static final long serialVersionUID = 4605552953610681637L;

        // column index to sort by: 0 name, 1 size, 2 date
        int sortColumn = 0;
        JFileChooser fileChooser;
        boolean ascending;

        TFMetalFileChooserUI$DirectoryModel( JFileChooser fileChooser )
        {
            super( fileChooser );
            this.fileChooser = fileChooser;
        }

        /**
         * Without ascending, this is true when a is greater than b in the sort column. Ascending
         * inverts that, so equal files also give true, e.g. two 10-byte files.
         */
        protected final boolean lt( File a, File b )
        {
            boolean result = false;
            switch ( sortColumn )
            {
                case 1:
                    result = a.length() > b.length();
                    break;
                case 2:
                    result = a.lastModified() > b.lastModified();
                    break;
                // Any column other than 1 or 2 compares names, ignoring case.
                default:
                    result = a.getName().compareToIgnoreCase( b.getName() ) > 0;
                    break;
            }
            return ( this.ascending ) ? !result : result;
        }

        protected final void sortByColumn( int column, JTable table )
        {
            this.sortColumn = column;
            // Every call toggles the direction, even when switching to another column. The first
            // call gives ascending and the " (v)" marker.
            this.ascending = !this.ascending;
            String sortedStr = " (^)";
            if ( this.ascending )
            {
                sortedStr = " (v)";
            }
            final JTableHeader tableHeader = table.getTableHeader();
            final TableColumnModel tcm = tableHeader.getColumnModel();
            // All three headers are reset before the sorted one is marked. This needs at least
            // three columns and a column of 0 to 2.
            for ( int i = 0; i < 3; i++ )
            {
                tcm.getColumn( i ).setHeaderValue( TFMetalFileChooserUI.columnHeaders[i] );
            }
            tcm.getColumn( this.sortColumn ).setHeaderValue(
                    TFMetalFileChooserUI.columnHeaders[this.sortColumn] + sortedStr );
            tableHeader.repaint();

            // Reloads the file list so that the new column and direction are applied when the list
            // is sorted.
            validateFileCache();
        }

        /**
         * Sorts the vector in place. An unknown column leaves the loaded order unchanged.
         */
        protected final void sort( Vector v ) {
            switch ( sortColumn ) {
                case 0:
                    Collections.sort( v, new TFMetalFileChooserUI$4( this ) );
                    break;
                case 1:
                    Collections.sort( v, new TFMetalFileChooserUI$3( this ) );
                    break;
                case 2:
                    Collections.sort( v, new TFMetalFileChooserUI$2( this ) );
                    break;
                default:
                    break;
            }
        }
    }
