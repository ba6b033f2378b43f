package com.tf.common.api;

import java.awt.Window;
import java.io.File;

/**
 * Application인터페이스로 애플리케이션의 종류와 상관없이 전반적인 형태를 정의한다.   
 *
 */
public interface Application {
	/**
	 * 애플리케이션을 종료한다.
	 * @param mode
	 * @return 성공여부 
	 */
	public boolean quit(int mode);
	/**
	 * 애플리케이션의 타입을 리턴한다.
	 * @return 애플리케이션의 타입
	 */
	public int getType();

	/**
	 * Returns the AWT window that belongs to this application.
	 */
	public Window getWindow();

	/**
	 * 현재 선택된 document를 반환합니다.
	 */
	public Document getDocument();
	/**
	 * 문서를 연다.
	 * @param path
	 * @return active 문서 
	 */	
	public Document open(String path);
	/**
	 * 문서를 연다.
	 * @param f
	 * @return active 문서 
	 */	
	public Document open(File f);
	/**
	 * 파일 오픈 가능여부 체크 
	 */
	public boolean canOpen();	
}
