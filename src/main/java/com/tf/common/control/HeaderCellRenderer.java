package com.tf.common.control;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders table cells with the look of the table's header cells: its font and colours and the
 * header cell border, centred. Selected cells take the table's selection colours. A null value
 * shows the empty value given to the constructor.
 */
class HeaderCellRenderer extends DefaultTableCellRenderer
{
	private final JTable table;

	private final Object emptyValue;

	HeaderCellRenderer (JTable table, Object emptyValue)
	{
		this.table = table;
		this.emptyValue = emptyValue;
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent (JTable t, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(t, (value == null) ? emptyValue : value, isSelected,
				hasFocus, row, column);
		JTableHeader header = table.getTableHeader();
		if (header != null)
		{
			setFont(header.getFont());
			if (!isSelected)
			{
				setForeground(header.getForeground());
				setBackground(header.getBackground());
			}
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
