package com.tf.common.api;

import java.io.IOException;
import java.util.Properties;

/**
 * Document 인터페이스로서 각 document별 저장, 출력, 검색등 전반적으로 할 수 있는 작업들에 대한 form을 정의한다.
 * 
 *
 */
public interface Document {
	/**
	 * count만큼 페이지를 처리한다. 
	 * @param count 
	 */
	public void processPages(int count) throws IOException;

	/**
	 * count만큼 페이지를 처리하지 않는다.
	 * @param count 
	 */
	public void skipPages(int count) throws IOException;
	
	/**
	 * 문서를 저장한다.
	 * @param fileName
	 * @param options
	 */
	public void saveAs(String fileName,int options) throws IOException;

	/**
	 * 문서가 수정가능 여부를 확인한다.
	 * @return modifiable
	 */
	public boolean isModifiable();

	/**
	 * 문서 수정가능 여부를 설정한다.
	 * @param state
	 */
	public void setModifiable(int state);
	
	/**
	 * 문서 예약 수정가능 여부를 확인한다.
	 * @return modifiable
	 */
	public boolean isReservedModifiable();

	/**
	 * 문서 예약 수정가능 여부를 설정한다. 
	 * @param state
	 */
	public void setReservedModifiable(int state);

    /**
     * Resets the document. Like processPages, skipPages and saveAs, it can fail with IOException.
     */
    public void reset() throws IOException;
	
	/**
	 * The open mode is a free-form string; this interface defines no constants for it.
	 */
	public void setOpenMode(String openMode);
	
	/**
	 * 문서를 저장한다.
	 *
	 */
	public void save();
	
	/**
	 * 프린트시 문서를 flush(인쇄)한다.
	 */
	public void flush();
	 
	/**
	 * 문서를 닫는다(문서 close시 메모리에서 해제한다). 
	 */
	public void close();
	
	/**
	 * readMode 확인 
	 */
	public boolean isReadOnly();
	
	/**
	 * readMode 설정
	 */
	public void setReadOnly(boolean isReadOnly);
	
	/**
	 * Return document's properties.
	 * @return the properties
	 */
	public Properties getProperties();
	/**
	 * Set document's properties.
	 * @param properties the properties to set
	 */
	public void setProperties(Properties properties);
}
