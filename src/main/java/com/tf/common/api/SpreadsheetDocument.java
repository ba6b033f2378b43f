package com.tf.common.api;

/**
 * Spreadsheet 문서와 관련된 인터페이스로 com.tf.common.api.Document 인터페이스를 
 * 상속받는다.
 *
 */
public interface SpreadsheetDocument extends Document {
	
	/**
	 * Sheets are exposed as RowList. getSheetAt takes an index, while getSheet and getActiveSheet
	 * take none.
	 */
	public RowList getSheet();

	public void setActiveSheet(int index);
	
	public RowList getSheetAt(int sheetIndex);

	public RowList getActiveSheet();
	
	public void setCurrentSheetIndex(int currentSheetIndex);

	public int getSheetCount();
	
    /**
     * Removes sheets.
     * 
     * @param fromSheetIndex from sheet index
     * @param removeSheetCount number of sheets to remove
     */
	public boolean removeSheets(int fromSheetIndex, int removeSheetCount);
}
