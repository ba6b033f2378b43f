package com.tf.io.ipod;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * IPOD 의 기본적인 사진 정보를 담는 파일인 PhotoAlbums 파일을 나타내는 클래스.<br>
 *  아이폰OS의 사진동기화에 사용된다.<br>
 *  
 * 
 */
public class PhotoAlbumsFile extends IPodFileBuffer {
	public static final String PHOTOS_ALBUMS_PATH = "/iPod_Control/iTunes/PhotosFolderAlbums";
	public static final int ALBUM_RECORD_SIZE = 516;
	public static final int HEADER_SIZE = 84;
	
	// 저장할 때 원본 파일을 옮겨두는 임시 파일. 저장이 끝나면 지운다.
	public static File tempFile;	
	
	File file;
	
	/** 이 파일에 존재하는 기기의 앨범들의 정보를 파싱한 값. */
	Vector albums;
	
	/** 아이폰OS에서 사진을 사용하는 기기. byte 단위. */
	int assigned;
	/** 이 파일 안에 있는 앨범의 개수. byte 단위. */
	int albumCount;
	
	public PhotoAlbumsFile(File file) throws IOException, IPodException {
		// For a missing file, file and albums stay null, and save() writes nothing.
		super(file);
		if(isExists()) {
			this.file = file;
			parseAlbums();
		}		
	}
	
	/**
	 * 파일에 있는 Album 들을 한개씩 뽑아서 albums 벡터에 저장하는 함수.
	 */
	public void parseAlbums() throws UnsupportedEncodingException, IPodException {
		// Both header fields are single signed bytes. A count above 127 reads as negative, and
		// then no records are parsed.
		if (length < HEADER_SIZE)
			throw new IPodException("Truncated PhotosFolderAlbums header");
		assigned = data[8];
		albumCount = data[12];
		if (length < HEADER_SIZE + ALBUM_RECORD_SIZE*albumCount)
			throw new IPodException("Truncated PhotosFolderAlbums records");
		
		albums = new Vector();
		
		for(int i=0;i<albumCount; i++) {
			// Record i starts at 84 + 516*i. For example, the third record (i=2) starts at 1116.
			int offset = HEADER_SIZE + ALBUM_RECORD_SIZE*i;
			byte[] albumData = new byte[ALBUM_RECORD_SIZE];
			System.arraycopy(data, offset, albumData, 0, ALBUM_RECORD_SIZE);
			albums.add(new AlbumRecord(this, albumData));
		}
	}

	public Vector getAlbums() {
		return albums;
	}
	
	/**
	 * 앨범 이름을 기반으로 AlbumRecord 를 만드는 함수.
	 * albumName 이 데이터화 된 byte[] 를 만들고 
	 * 그 값을 가지는 AlbumRecord instance 반환.
	 */
	public AlbumRecord createAlbum(String albumName) throws UnsupportedEncodingException {		
		// make a new album record
		byte[] nameAsBytes = albumName.getBytes("UTF-16LE");
		byte[] newAlbum = new byte[ALBUM_RECORD_SIZE];
		
		// set record
		newAlbum[16] = 1;
		// Byte 20 holds the name length in UTF-16 units, and the name bytes start at 22. Names
		// longer than 247 characters do not fit in the 516-byte record.
		newAlbum[20] = new Integer(nameAsBytes.length/2).byteValue();
		for(int i=0;i<nameAsBytes.length;i++) {
			newAlbum[22+i] = nameAsBytes[i];			
		}
		
		return new AlbumRecord(this, newAlbum);
	}
	
	/**
	 * 핫폴더 앨범 record 를 추가한 PhotosFolderAlbums 파일을 byte[] 단위로 반환하는 함수. 
	 * 새 record 는 compareTo 순서에 맞는 자리에 넣고,
	 * 같은 record 가 이미 있으면 그 자리의 record 를 새 record 로 바꾼다.
	 *   
	 */
	public byte[] serializeWithAlbum(String albumName) throws UnsupportedEncodingException {	
		AlbumRecord newAlbum = createAlbum(albumName);
		// Appends to albums itself, so each call changes the parsed list.
		albums.add(newAlbum);
		
		// The new record is moved in front of the first existing record that compares greater, or
		// replaces one that compares equal. It stays last otherwise.
		for(int i=0;i<albums.size()-1;i++) {
			AlbumRecord prevAlbum = (AlbumRecord) albums.get(i);
			
			if(prevAlbum.compareTo(newAlbum) > 0) {
				albums.remove(newAlbum);
				albums.insertElementAt(newAlbum, i);
				break;
			} else if(prevAlbum.compareTo(newAlbum) == 0) {
				// 끝에 추가한 것과 기존 것을 빼고 그 자리에 새 record 를 넣는다.
				albums.remove(albums.size()-1);
				albums.remove(i);
				albums.insertElementAt(newAlbum, i);
				break;
			}
		}
	
		// Sized for the header and the records.
		byte newFileArray[] = new byte[HEADER_SIZE+ALBUM_RECORD_SIZE*albums.size()];
		// 헤더 부분을 카피해준다.
		System.arraycopy(data, 0, newFileArray, 0, HEADER_SIZE);
		
		// album count 만 새로운 값으로 바꿔주고, 저장해준다.
		albumCount = albums.size();
		newFileArray[12] = new Integer(albumCount).byteValue();
		
		// Records are written at 84 + 516*i.
		for(int i=0;i<albums.size(); i++) {
			AlbumRecord album = (AlbumRecord)albums.get(i);
			System.out.println(album.getData().length + " , " + newFileArray.length 
					+ " , " + (HEADER_SIZE+ALBUM_RECORD_SIZE*i) + " , " + ALBUM_RECORD_SIZE);
			System.arraycopy(album.getData(), 0, newFileArray, HEADER_SIZE+ALBUM_RECORD_SIZE*i, ALBUM_RECORD_SIZE);			
		}
		
		return newFileArray;
	}
	
	/**
	 * 기존의 PhotosFolderAlbums file 에 우리 폴더명을 추가해주고 저장한다. 
	 */
	public void save(String folderName) throws UnsupportedEncodingException,
					IOException, IPodException {
		if (file != null) {
			String path = file.getAbsolutePath();
			// The original is moved to "<path>.tmp", the new content is written at the original
			// path, and the temp is deleted afterwards. If the write fails, the original is put
			// back.
			byte[] newFileArray = serializeWithAlbum(folderName);
			tempFile = new File(file.getAbsolutePath() + ".tmp");
			if (tempFile.exists()) {
				tempFile.delete();
				tempFile = new File(file.getAbsolutePath() + ".tmp");
			}
			
			tempFile.deleteOnExit();
			// A failed rename stops the save before anything is written.
			if(!file.renameTo(tempFile)) {
				throw new IPodException("Temp File Creation Failed");
			}
			// exists 가 바뀌었으니 file 과 다시 연결되는 파일을 만들고 여기다 써준다.
			File newFile = new File(path);
			
			BufferedOutputStream out = null;
			try {
				out = new BufferedOutputStream(new FileOutputStream(newFile));
				out.write(newFileArray);
				out.close();
			} catch (IOException e) {
				if (out != null)
					try { out.close(); } catch (IOException ce) {}
				newFile.delete();
				tempFile.renameTo(file);
				throw e;
			}
			tempFile.delete();
		}
	}
	
}
