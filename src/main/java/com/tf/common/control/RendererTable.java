package com.tf.common.control;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *	RendererTable installs a shared cell renderer in each column
 */

public
class RendererTable extends JTable
{
	
	/**
	 * Constructor initialises superclass and installs renderers
	 */
    public RendererTable()
    {
        // A table built this way has no columns yet, so no renderer is installed.
        super();
		installRenderers();
    }
    
	/**
	 * Constructor initialises superclass and installs renderers
	 */
    public RendererTable(TableModel model)
    {
        super(model);
		installRenderers();
    }
    
	/**
	 * Constructor initialises superclass and installs renderers
	 */
    public RendererTable(TableModel model, TableColumnModel columnModel)
    {
        super(model, columnModel);
		installRenderers();
    }
    
	/**
	 * Constructor initialises superclass and installs renderers
	 */
	public RendererTable(TableModel model, TableColumnModel columnModel,
						 ListSelectionModel selectionModel)
    {
        super(model, columnModel, selectionModel);
		installRenderers();
    }
    
	/**
	 * Constructor initialises superclass and installs renderers
	 */
    public RendererTable(int numRows, int numColumns)
    {
       // The default model has numColumns columns, and each one receives the renderer.
       super(numRows, numColumns);
	   installRenderers();
    }
    
	/**
	 * Constructor initialises superclass and installs renderers
	 */
    public RendererTable(Vector rowData, Vector columnNames)
    {
        super(rowData, columnNames);
		installRenderers();
    }
    
	/**
	 * Constructor initialises superclass and installs renderers
	 */
    public RendererTable(Object[][] rowData, Object[] columnNames)
    {
        super(rowData, columnNames);
		installRenderers();
    }
    
	/**
	 * Installs one shared CellRenderer into each column
	 */
	private void installRenderers()
	{
        // A single renderer instance serves every column.
        HeaderCellRenderer renderer = new HeaderCellRenderer(this, null);
        // Only columns present at construction get the renderer. Columns the table creates later,
        // for example after a new model is set, keep the default renderer.
        for(int i = 0; i < getColumnCount(); i++)
            getColumnModel().getColumn(i).setCellRenderer(renderer);
	}
    
}
