package com.tf.common.api;

/**
 * Application을 생성하기 위한 팩토리 인터페이스 입니다.
 *
 */
public interface DocumentFactory{
	
	/**
	 * Type codes 1 to 3. FileType declares the same three numeric values.
	 */
	public static final int TYPE_ONE			= 1;
	public static final int TYPE_TWO			= 2;
	public static final int TYPE_THREE			= 3;
	
	/**
	 * 입력된 문서타입에 대한 Application을 생성해서 리턴합니다.
	 * @param type
	 * @return Application을 위한 인터페이스(com.tf.common.api.Application)	 
	 */
	public Application createApplication(int type);
	/**
	 * 입력된 문서타입과 버전을 가진 Application을 생성해서 리턴합니다.
	 * @param type
	 * @return Application을 위한 인터페이스(com.tf.common.api.Application)	 
	 */
	public Application createVersionedApplication(int type);
	
	/**
	 * Chooses the application by a type name string instead of an int code.
	 */
	public Application createApplicationByName(String type);
	
	public Application createDefaultApplication();
}
