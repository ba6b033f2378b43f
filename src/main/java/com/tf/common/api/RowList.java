/*
 * Declares a row container with named columns and per-cell text or shared-string indexes; rows are
 * inserted and removed in batches through raw ArrayLists.
 */
package com.tf.common.api;

import java.util.ArrayList;

public interface RowList {
	public void insertRows(ArrayList insertedRows);

	public int size();
	
	public ArrayList getRows();

    /**
     * Removes rows.
     * 
     * @param removedRows row indexes to remove
     */
	public boolean removeRows(ArrayList removedRows);
	
	public void setColumnName(int key, String columnName);
	
	public String getColumnName(int key);
	
	public void setCellText(int row, int col, String text);
	public void setSharedString(int row, int col, int sharedStringIndex);
	public void updateSharedString(int row, int col, int sharedStringIndex);
}
