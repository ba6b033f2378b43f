package com.tf.common.api;

/**
 * Slide, Sheet... 각 document별로 개념들이 다르므로 
 * 이들을 추상화하기(table)위한 인터페이스
 *
 */
public interface Table {
	public void select();
	public Range getRange();
	public Range getCellRange(String cellRef);
	/**
	 * Takes several cell references at once and returns a single Range.
	 */
	public Range getCellRanges(String []cellRefs);
	public String getName();
	public int getRowCount();
	public void clear();
	public void refresh();
}
