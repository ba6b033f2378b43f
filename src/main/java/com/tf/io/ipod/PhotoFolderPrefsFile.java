package com.tf.io.ipod;

import com.tf.common.util.PlatformUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 아이패드에서 PhotoFolderPrefs 파일의 내용(현재는 폴더의 위치를 담은 파일)을 파싱한 정보를 나타내는 클래스.<br>
 *  아이폰OS의 사진동기화에 사용된다.<p>
 * 
 * MacOSX에서는 모든 entry들을 파싱한다.<br>
 * Windows에는 디렉토리 위치만을 파싱한다.<br>
 * 
 *
 */
public class PhotoFolderPrefsFile extends IPodFileBuffer {
	/** 파일의 위치 */
	public static final String PHOTO_PREFS_PATH = "/iPod_Control/iTunes/PhotosFolderPrefs";
	
	private Vector entries;

	/** 파일의 정보를 담은 디렉토리 */
	private String directory;

	/**
	 * On Mac all entries are parsed, and on Windows only the UTF-16 directory at offset 96. On
	 * other platforms directory stays "" and entries null.
	 */
	public PhotoFolderPrefsFile(File file) throws IOException, IPodException {
		super(file);
		if (isExists()) {		
			directory = "";
			if(PlatformUtil.isMac()) {
				entries = new Vector();
				parseEntries();
			}else if(PlatformUtil.isWindows()) {
				parseDirectory();
			}
		}
	}

	/** 파일의 구조를 파싱하는 메소드 */
	private void parseEntries() throws UnsupportedEncodingException {
		// Every non-zero byte is tried as a length prefix, so accepted entries may overlap.
		for (int i = 0; i < length; i++) {
			// only such bytes could be the entry size info
			if (data[i] != 0) {
				if (isValidEntry(data[i], i))
					entries.add(readUtf8(i + 1, data[i]));
			}
		}
		
		int cntOfSlash = 0;
		// Walks back from the last entry and joins up to two entries containing "/", newest first.
		// Entries "/a", "x", "/b" give "/b/a".
		for (int p = entries.size()-1; p>=0; p--) {
			String entry = (String)entries.get(p);
			if(entry.indexOf("/") != -1) {
				cntOfSlash++;
				directory += entry;
			}
			
			if(cntOfSlash == 2) 
				break;
		}
		
	}
	
	/** 파일의 구조를 파싱하라는 메소드 */
	public void parseDirectory() throws UnsupportedEncodingException, IPodException {
		if (length < 96)
			throw new IPodException("Truncated PhotosFolderPrefs file");
		int lengthCollected = 0;
		// Counts whole UTF-16 units from 96 up to a zero unit or the end. Bytes 41 00 42 00 00 00
		// give a count of 4, read as "AB".
		for (int i = 96; i + 1 < length; i += 2) {
			if (data[i] == 0 && data[i + 1] == 0)
				break;				
			lengthCollected += 2;
		}
		directory = readUtf16(96, lengthCollected);
		
	}

	/** 버퍼 정보가 타당한지 검사하는 메소드 */
	private boolean isValidEntry(byte value, long i) {
		// Valid when the length byte is positive, the next length bytes are all non-zero, and the
		// byte after them is zero.
		long dataLength = value;
		if ((i + dataLength + 1 < length) && dataLength > 0) {
			// entry size is valid
			for (long j = 1; j <= dataLength; j++)
				if (data[(int) (i + j)] == 0) {
					// entry value is invalid
					return false;		
				}
			if (data[(int) (i + dataLength + 1)] == 0) {
				return true;				
			}
		}
		return false;
	}

	
	private String readUtf8(int offset, int length)
			throws UnsupportedEncodingException {
		byte[] buf = new byte[length];
		System.arraycopy(data, offset, buf, 0, length);
		return new String(buf, "UTF-8");
	}

	private String readUtf16(int offset, int length)
	throws UnsupportedEncodingException {
		byte[] buf = new byte[length];
		System.arraycopy(data, offset, buf, 0, length);
		return new String(buf, "UTF-16LE");
	}

	/** 앨범 자료가 담긴 디렉토리를 반환 */
	public String getDirectory() {
		return directory;
	}
	
	public String toString() {
		return "PhotosFolderPrefs file's directory : "
			+ directory;
	}
}
