package com.tf.io.ipod;

import java.io.UnsupportedEncodingException;

/**
 * One album record of the PhotosFolderAlbums file.<br>
 * 
 * 516 bytes: a flag at 16, the name length in UTF-16 units at 20, the UTF-16LE name from 22.
 *
 */
public class AlbumRecord {
	/** the record's bytes */
	private byte data[];
	/** album name */
	private String name;

	/**
	 * The name is read from the record; a length byte past the record's end is cut at its end.
	 */
	public AlbumRecord(PhotoAlbumsFile albumsFile, byte[] a_data) throws UnsupportedEncodingException {
		data = a_data;
		int nameLength = Math.min((data[20] & 0xff) * 2, data.length - 22);
		name = new String(data, 22, nameLength, "UTF-16LE");
	}

	/** Orders by name; the same name (the same album) gives 0. */
	public int compareTo(AlbumRecord other) {
		return name.compareTo(other.name);
	}

	/** Returns the record's bytes. */
	public byte[] getData() {
		return data;
	}
}
