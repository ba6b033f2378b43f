package com.tf.common.control.laf.metal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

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

public class TFMetalFileChooserUI extends MetalFileChooserUI implements PropertyChangeListener {

    /**
     * The headers are shared by all instances and filled once, in the first chooser's locale.
     * Index 0, 1 and 2 must match the sort column numbers used by the directory model.
     */
    public static String[] columnHeaders = null;
    
    /* Sort Type. This values must be sequential from 0 to n	*/
    private static final int SORT_BY_NAME = 0;
    private static final int SORT_BY_SIZE = 1;
    private static final int SORT_BY_DATE = 2;
    private static final int SORT_UNUSED  = 3;

    private TFMetalFileChooserUI$DirectoryModel directoryModel;
    
    public TFMetalFileChooserUI( JFileChooser fileChooser )
    {
        super( fileChooser );
        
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
        // Only the width follows the chooser's current size, and an unsized chooser gives width 0.
        // The preferred height is kept.
        setPanelWidth( getBottomPanel(), fc.getSize() );
        
        final JButton approveButton = super.getApproveButton( fc );
        // assign a mnemonic for JFileChooser.OPEN_DIALOG/SAVE_DIALOG
        if ( fc.getDialogType() == JFileChooser.OPEN_DIALOG )
            approveButton.setMnemonic( openButtonMnemonic );
        else if ( fc.getDialogType() == JFileChooser.SAVE_DIALOG )
            approveButton.setMnemonic( saveButtonMnemonic );
        
        // Keeps the approve button's mnemonic in step when the dialog type changes after
        // installation.
        fc.addPropertyChangeListener( JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY, this );
        // assign a mnemonic for cancelButton
        final JButton cancelButton = findCancelButton( fc );
        cancelButton.setMnemonic( cancelButtonMnemonic );
    }

    public void uninstallComponents( JFileChooser fc ) {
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
        
        // Events whose new value is not an Integer are ignored.
        if ( !( sourceObj instanceof Integer ) )
            return;
        
        final int dialogType = ( (Integer) sourceObj ).intValue();
        final JFileChooser fileChooser = getFileChooser();
        final JButton approveButton = super.getApproveButton( fileChooser );
        // Dialog types other than open and save leave the current mnemonic unchanged.
        if ( dialogType == JFileChooser.OPEN_DIALOG )
            approveButton.setMnemonic( openButtonMnemonic );
        else if ( dialogType == JFileChooser.SAVE_DIALOG )
            approveButton.setMnemonic( saveButtonMnemonic );
    }

    protected JButton findCancelButton( JFileChooser fc ) {
        JButton cancelButton = null;
        JPanel buttonPanel = super.getButtonPanel();
	    for ( Component comp : buttonPanel.getComponents() )
        {
            if ( !( comp instanceof JButton ) )
                continue;

            JButton button = (JButton) comp;
            // The approve button is skipped even if its text matches. The first other match wins,
            // and null is returned when none matches.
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
        String fileName = super.getFileName();
        return fileName;
    }

    public void setFileName( String fileName ) {
        // A null name is ignored, so the current text stays.
        if ( fileName != null )
            super.setFileName( fileName );
    }

    protected final void createModel()
    {
        // Replaces the base model so that getModel returns this sorting model.
        this.directoryModel = new TFMetalFileChooserUI$DirectoryModel( getFileChooser() );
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
            // Column reordering is disabled because sorting addresses columns by index, matching
            // them to columnHeaders and the sort column numbers.
            table.getTableHeader().setReorderingAllowed( false );
            table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            // The directory model sorts; a row sorter of the table would sort its view again.
            table.setRowSorter( null );
            table.getTableHeader().addMouseListener( new TFMetalFileChooserUI$1( this, table ) );
        }
        return detailsPanel;
    }

    /**
     * Searches depth-first and returns the first JTable found, or null.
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
    static TFMetalFileChooserUI$DirectoryModel getDirectoryModel( TFMetalFileChooserUI fileChooser ) {
        return fileChooser.directoryModel;
    }
}
