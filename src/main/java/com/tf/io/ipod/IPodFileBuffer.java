package com.tf.io.ipod;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 아이팟의 설정 file들의 내용을 담는 버퍼.<br>
 * 
 * 파일이 없을 경우에는 exists 변수로 true 여부를 나타낸다.<br>
 * 
 *
 */
public class IPodFileBuffer {
	/** 파일 버퍼 */
	byte data[];
	/** 파일 사이즈 */
	int length;
	/** 파일의 존재유무 */
	boolean exists;
	
	/**
	 * Reads the whole file into data when it exists. Otherwise data stays null and length 0.
	 */
	public IPodFileBuffer(File file) throws IOException {
		exists = file.exists();
		if(exists) {
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(file));
			length = (int)file.length();
			data = new byte[ length ]; 			
			in.read(data);
			in.close();
		}
		
	}
	
	/** 파일의 존재여부를 반환 */
	public boolean isExists() {
		return exists;
	}

	/** byte자료를 반환 */
	public byte[] getData() {
		return data;
	}
}
