package com.tf.io.ipod;

/**
 * id, serial 등의 정보를 나타내는 자료구조.<br>
 * 
 * IPhotoAlbumPrefs 파일의 레코드 하나를 돌려준다.<br>
 * 
 *
 */
public class DeviceSerialInfo {
	/** 앨범 할당됐는지의 유무 */
	private boolean albumUsed;
	/** 시리얼 번호 */
	private String serialNum = "";

	/**
	 * Needs at least 12 bytes. A flag of 0 or 1 sets albumUsed; any other value leaves it false.
	 */
	public DeviceSerialInfo(byte[] a_data) {
		int flag = new Byte(a_data[0]).intValue();
		if (flag == 0)
			albumUsed = false;
		else if (flag == 1)
			albumUsed = true;
		
		// Bytes 4 to 11 are appended as two hex digits each: 0x0A gives "0a", -1 gives "ff".
		for(int i=4;i<12;i++) {
			Byte b = new Byte(a_data[i]);
			serialNum = serialNum + Integer.toHexString((b.intValue() & 0xff) | 0x100).substring(1);
		}
	}
	
	public String getSerialNum() {
		return serialNum;
	}

	public boolean isAlbumUsed() {
		return albumUsed;
	}
	
	public String toString() {
		return "Serial num : " + serialNum + ", album used? : " + albumUsed;
	}
}
