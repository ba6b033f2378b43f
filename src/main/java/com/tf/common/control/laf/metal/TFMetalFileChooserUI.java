/*
 * Customizes the Metal file chooser: it sets mnemonics on the approve and cancel buttons, keeps
 * the approve mnemonic in step with the dialog type through its own property listener, and
 * stretches the bottom panel to the chooser's width. It also swaps in a directory model whose
 * order the user picks by clicking the details table headers. The flow is that createDetailsView
 * finds the table and attaches HeaderSortListener. A click calls sortByColumn, which flips the
 * direction, relabels the headers from the shared static columnHeaders and reloads the file cache.
 * The comparators then ask the model's lt for the order. The constructor must fill columnHeaders
 * before any header is relabelled.
 */
package com.tf.common.control.laf.metal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDirectoryModel;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class TFMetalFileChooserUI extends MetalFileChooserUI implements PropertyChangeListener {

    /**
     * Shared by every instance and filled once by the first constructed UI, in that chooser's
     * locale; later instances reuse those texts even if their locale differs.
     */
    public static String[] columnHeaders = null;
    
    /* Sort Type. This values must be sequential from 0 to n	*/
    private static final int SORT_BY_NAME = 0;
    /**
     * These values double as header column indexes. lt treats any other value as a name sort, and
     * sort leaves the vector unchanged for it.
     */
    private static final int SORT_BY_SIZE = 1;
    private static final int SORT_BY_DATE = 2;
    private static final int SORT_UNUSED  = 3;

    private DirectoryModel directoryModel;
    
    public TFMetalFileChooserUI( JFileChooser fileChooser )
    {
        super( fileChooser );
        
        // Only the first construction queries UIManager.
        if ( columnHeaders == null ) {
            final Locale currentLocale = fileChooser.getLocale();
            columnHeaders = new String[] { UIManager.getString( "FileChooser.fileNameHeaderText", //$NON-NLS-1$
                                                                currentLocale ),
                                           UIManager.getString( "FileChooser.fileSizeHeaderText", //$NON-NLS-1$
                                                                currentLocale ),
                                           UIManager.getString( "FileChooser.fileDateHeaderText", //$NON-NLS-1$
                                                                currentLocale ) };
        }
    }

    /**
     * Creates a UI
     *
     * @param c the component
     * @return the componentUI
     */
    public static ComponentUI createUI( JComponent c ) {
        return new TFMetalFileChooserUI( (JFileChooser) c );
    }

    public void installComponents( JFileChooser fc ) {
        super.installComponents( fc );
        // Uses the chooser's size at install time, keeping the panel's own preferred height; a
        // chooser that has not been laid out yet reports width 0.
        setPanelWidth( getBottomPanel(), fc.getSize() );
        
        final JButton approveButton = super.getApproveButton( fc );
        // assign a mnemonic for JFileChooser.OPEN_DIALOG/SAVE_DIALOG
        if ( fc.getDialogType() == JFileChooser.OPEN_DIALOG )
            approveButton.setMnemonic( openButtonMnemonic );
        else if ( fc.getDialogType() == JFileChooser.SAVE_DIALOG )
            approveButton.setMnemonic( saveButtonMnemonic );
        
        // Listens only to dialog type changes so propertyChange can assume its new value is the
        // type; uninstallComponents removes it again.
        fc.addPropertyChangeListener( JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY, this );
        // assign a mnemonic for cancelButton
        final JButton cancelButton = findCancelButton( fc );
        cancelButton.setMnemonic( cancelButtonMnemonic );
    }

    public void uninstallComponents( JFileChooser fc ) {
        // Removed before the base uninstall so a reinstalled UI does not leave a second listener
        // behind.
        fc.removePropertyChangeListener( JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY, this );
        super.uninstallComponents( fc );
    }
    
    // modifies the width of the given panel with the given size.
    private void setPanelWidth(JPanel panel, Dimension size) {
        Dimension itemDesc = panel.getPreferredSize();
        panel.setPreferredSize(new Dimension(size.width, itemDesc.height));
    }

    // re-assigns the mnemonic for the approve button by dialog type.
    public void propertyChange( PropertyChangeEvent evt ) {
        final Object sourceObj = evt.getNewValue();
        
        // A custom dialog type or a non-Integer value leaves the current mnemonic as it is.
        if ( !( sourceObj instanceof Integer ) )
            return;
        
        final int dialogType = ( (Integer) sourceObj ).intValue();
        final JFileChooser fileChooser = getFileChooser();
        final JButton approveButton = super.getApproveButton( fileChooser );
        if ( dialogType == JFileChooser.OPEN_DIALOG )
            approveButton.setMnemonic( openButtonMnemonic );
        else if ( dialogType == JFileChooser.SAVE_DIALOG )
            approveButton.setMnemonic( saveButtonMnemonic );
    }

    /**
     * Searches only the direct children of the button panel, skips the approve button, and matches
     * on the exact cancelButtonText; returns the first match or null.
     */
    protected JButton findCancelButton( JFileChooser fc ) {
        JButton cancelButton = null;
        JPanel buttonPanel = super.getButtonPanel();
	    for ( Component comp : buttonPanel.getComponents() )
        {
            if ( !( comp instanceof JButton ) )
                continue;

            JButton button = (JButton) comp;
            if ( !button.equals( super.getApproveButton( fc ) ) &&
                 button.getText().equals( cancelButtonText ) )
            {
                cancelButton = button;
                break;
            }
        }
        return cancelButton;
    }

    public String getFileName() {
        return super.getFileName();
    }

    /**
     * A null name is ignored, so the file name field keeps its current text.
     */
    public void setFileName( String fileName ) {
        if ( fileName != null )
            super.setFileName( fileName );
    }

    protected final void createModel()
    {
        // The base UI reads the model through getModel, so the sortable model replaces the default
        // one everywhere.
        this.directoryModel = new DirectoryModel( getFileChooser() );
    }

    public final BasicDirectoryModel getModel()
    {
        return this.directoryModel;
    }

    protected final JPanel createDetailsView( JFileChooser fileChooser )
    {
        JPanel detailsPanel = super.createDetailsView( fileChooser );
        JTable table = TFMetalFileChooserUI.findTable( detailsPanel.getComponents() );
        if ( table != null )
        {
            // Header drag is disabled because columnAtPoint yields view indexes, which are used
            // directly as sort columns; without reordering, view and model indexes match.
            table.getTableHeader().setReorderingAllowed( false );
            table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            // The directory model sorts; a row sorter of the table would sort its view again.
            table.setRowSorter( null );
            table.getTableHeader().addMouseListener( new HeaderSortListener( this, table ) );
        }
        return detailsPanel;
    }

    /**
     * Depth-first search through nested containers; returns the first JTable found, or null.
     */
    private static final JTable findTable(Component[] comps) {
        for (Component element : comps ) {
            if (element instanceof JTable)
                return (JTable) element;
            else if (element instanceof Container) {
                JTable table = TFMetalFileChooserUI.findTable( ( (Container) element ).getComponents() );
                if ( table != null )
                return table;
            }
        }
        return null;
    }

    // gives the table header listener access to the directory model
    static DirectoryModel getDirectoryModel( TFMetalFileChooserUI fileChooser ) {
        return fileChooser.directoryModel;
    }

    static final class DirectoryModel extends BasicDirectoryModel
    {
        private static final long serialVersionUID = 4605552953610681637L;

        // column index to sort by: 0 name, 1 size, 2 date
        int sortColumn = SORT_BY_NAME;
        JFileChooser fileChooser;
        /**
         * Starts false, so the first click on any header sorts ascending.
         */
        boolean ascending;

        DirectoryModel( JFileChooser fileChooser )
        {
            super( fileChooser );
            this.fileChooser = fileChooser;
        }

        /**
         * True when a belongs before b. For example, with sizes 10 and 20 in ascending mode,
         * result is 10 > 20, which is false, and negating it gives true, so 10 comes first; in
         * descending mode 20 comes first.
         */
        protected final boolean lt( File a, File b )
        {
            boolean result = false;
            switch ( sortColumn )
            {
                case SORT_BY_SIZE:
                    result = a.length() > b.length();
                    break;
                case SORT_BY_DATE:
                    result = a.lastModified() > b.lastModified();
                    break;
                default:
                    result = a.getName().compareToIgnoreCase( b.getName() ) > 0;
                    break;
            }
            return ( this.ascending ) ? !result : result;
        }

        protected final void sortByColumn( int column, JTable table )
        {
            this.sortColumn = column;
            // The direction flips on every click, including a click on a different column than
            // before.
            this.ascending = !this.ascending;
            // " (^)" marks descending and " (v)" ascending; all headers are reset first, so only
            // the sorted column carries a marker.
            String sortedStr = " (^)";
            if ( this.ascending )
            {
                sortedStr = " (v)";
            }
            final JTableHeader tableHeader = table.getTableHeader();
            final TableColumnModel tcm = tableHeader.getColumnModel();
            for ( int i = 0; i < 3; i++ )
            {
                tcm.getColumn( i ).setHeaderValue( TFMetalFileChooserUI.columnHeaders[i] );
            }
            tcm.getColumn( this.sortColumn ).setHeaderValue(
                    TFMetalFileChooserUI.columnHeaders[this.sortColumn] + sortedStr );
            tableHeader.repaint();

            // Reloads the directory contents so the new column and direction take effect through
            // this model's sort.
            validateFileCache();
        }

        protected final void sort( Vector v ) {
            switch ( sortColumn ) {
                case SORT_BY_NAME:
                    Collections.sort( v, new NameComparator( this ) );
                    break;
                case SORT_BY_SIZE:
                    Collections.sort( v, new SizeComparator( this ) );
                    break;
                case SORT_BY_DATE:
                    Collections.sort( v, new DateComparator( this ) );
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sorts the details view by the column whose header is clicked.
     */
    static final class HeaderSortListener extends MouseAdapter
    {
        private final TFMetalFileChooserUI ui;
        private final JTable table;

        HeaderSortListener( TFMetalFileChooserUI ui, JTable table )
        {
            this.ui = ui;
            this.table = table;
        }

        public void mouseClicked( MouseEvent e )
        {
            // Gives -1 when the click is outside every column, which is ignored.
            int column = table.getTableHeader().columnAtPoint( e.getPoint() );
            if ( column >= 0 )
            {
                TFMetalFileChooserUI.getDirectoryModel( ui ).sortByColumn( column, table );
            }
        }
    }

    /**
     * Orders files by date, in the directory model's direction.
     */
    static final class DateComparator implements Comparator
    {
        private final DirectoryModel model;

        DateComparator( DirectoryModel model )
        {
            this.model = model;
        }

        public int compare( Object o1, Object o2 )
        {
            File a = (File) o1;
            File b = (File) o2;
            // Equal keys must return 0 here because lt negates its result in ascending mode: for
            // equal dates it would say true both ways, giving -1 for both argument orders.
            if ( a.lastModified() == b.lastModified() )
                return 0;
            return model.lt( a, b ) ? -1 : 1;
        }
    }

    /**
     * Orders files by size, in the directory model's direction.
     */
    static final class SizeComparator implements Comparator
    {
        private final DirectoryModel model;

        SizeComparator( DirectoryModel model )
        {
            this.model = model;
        }

        public int compare( Object o1, Object o2 )
        {
            File a = (File) o1;
            File b = (File) o2;
            // The same equal-key guard as the date comparator, so compare(a, b) and compare(b, a)
            // stay opposite.
            if ( a.length() == b.length() )
                return 0;
            return model.lt( a, b ) ? -1 : 1;
        }
    }

    /**
     * Orders files by name, in the directory model's direction.
     */
    static final class NameComparator implements Comparator
    {
        private final DirectoryModel model;

        NameComparator( DirectoryModel model )
        {
            this.model = model;
        }

        public int compare( Object o1, Object o2 )
        {
            File a = (File) o1;
            File b = (File) o2;
            // Names equal apart from case count as equal, matching the case-insensitive test
            // inside lt.
            if ( a.getName().compareToIgnoreCase( b.getName() ) == 0 )
                return 0;
            return model.lt( a, b ) ? -1 : 1;
        }
    }
}
