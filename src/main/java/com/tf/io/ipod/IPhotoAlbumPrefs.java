package com.tf.io.ipod;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * iPhotoAlbumPrefs 파일을 나타내는 클래스.<br>
 * 아이폰OS의 사진동기화에 사용된다.<p>
 * 
 * 파일의 구조는 아래와 같다.<br> (소스에서는 각각의 값들을
 * 리틀엔디언(LITTER_ENDIAN)에 맞게 조정해서 쓴다.)<br>
 * <pre>
 *  	data[0],data[1],data[2],data[3]	:	파일 타입
      		old pc : 68,71,03,00			-- 103, 71,68 (68,71 flipped)
      		new pc : 78,71,02,00 			-- 102, 71, 78
    		
    	data[4],data[5],data[6],data[7] : 	파일 버전 

    	data[8],data[9],data[10],data[11] : 앨범 할당여부 이것이 1이면 mac address 12개를 사용한다.
    	data[12],data[13],data[14],data[15] : 앨범 
    	....
    	.... data[99] : data 채우기용 0
    	data[100]...data[111] 	: (12byte) DeviceSerialInfo 첫번째 녀석		
    									[albumUsed]: 4, [serialNum] : 4 + 4
        ....

 * </pre>
 * 
 *
 */
public class IPhotoAlbumPrefs {
	/** 파일의 위치 */
	public static final String PREFS_PATH = "/iPod_Control/iTunes/iPhotoAlbumPrefs";
	
	/** 앨범 할당 여부의 오프셋. 0이면 사용 안 하는 것. */
	public static final int ALBUM_ASSIGNED_OFFSET = 8;
	/** 앨범의 개수 오프셋 */
	public static final int ALBUM_COUNT_OFFSET = 12;
	/** 앨범의 시작 인덱스 */
	public static final int ALBUMS_OFFSET = 100;

	/** 파일의 데이터를 담은 버퍼 */
	private byte data[];
	
	/** 앨범 할당 여부를 나타내는 값 */
	private int albumAssigned;
	/** 앨범의 개수 */
	private int albumCount;
	/** 앨범(ID, serial) 할당 여부를 나타내는 정보로 이루어진게 iPod 개수만큼 있다. */
	DeviceSerialInfo albums[]; 

	/**
	 * For a missing file, data and albums stay null and both counts stay 0.
	 */
	public IPhotoAlbumPrefs(File file) throws IOException, IPodException {
		if(file.exists()) {
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(file));
			data = new byte[(int)file.length()]; 			
			in.read(data);
			in.close();
			if (data.length < ALBUMS_OFFSET)
				throw new IPodException("Truncated iPhotoAlbumPrefs header");
			
			// Offsets 8 and 12 are read as single signed bytes.
			albumAssigned = (new Byte(data[ALBUM_ASSIGNED_OFFSET])).intValue();
			albumCount = (new Byte(data[ALBUM_COUNT_OFFSET])).intValue();		
			
			if (data.length < ALBUMS_OFFSET + 12*albumCount)
				throw new IPodException("Truncated iPhotoAlbumPrefs records");
			albums = new DeviceSerialInfo[albumCount];
			for(int i=0;i<albumCount; i++) {
				byte[] albumData = new byte[12];
				// Records are 12 bytes each from offset 100, so record i starts at 100 + 12*i. The
				// second record starts at 112.
				System.arraycopy(data, ALBUMS_OFFSET+i*12, albumData, 0, 12);
				albums[i] = new DeviceSerialInfo(albumData);
			}
		}
		
	}
	
	/** 앨범 사용유무를 반환 */
	public boolean isAlbumAssigned() {
		// Only the value 1 counts as assigned. Any other non-zero value returns false.
		if (albumAssigned == 0)
			return false;
		else if (albumAssigned == 1)
			return true;
		return false;
	}

	/** 앨범의 개수를 반환 */
	public int getAlbumCount() {
		return albumCount;
	}

	/** 앨범을 사용하고 있는 디바이스의 버전 정보를 반환 */
	public DeviceSerialInfo[] getAlbums() {
		return albums;
	}
	
	public String toString() {
		return "[IPhotoAlbumPrefs] \n"
					+ " isAlbumAssigned : " + albumAssigned + " , \n"
					+ " numOfAlbums : " + albumCount;
	}
	
}
