/*
 * Classifies file names and content: http URLs by name prefix, directories through XFile, compound
 * documents by an 8-byte signature at the head of a stream, and XML by extension or by parsing.
 * For the parse, isXmlContent takes the first line of the content, appends the emptyElement bytes,
 * and accepts the content if a SAX parser with external entities disabled reads it without error.
 */
package com.tf.common.util;

import com.tf.io.XFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FileTypes {
	private static final byte[] compoundSignature = { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1 };
	/**
	 * Only its length is used, as the minimum number of bytes content must have before a parse is
	 * tried.
	 */
	private static final byte[] xmlDeclaration = { 0x3C, 0x3F, 0x78, 0x6D, 0x6C, 0x20, 0x76, 0x65, 0x72, 0x73, 0x69,
			0x6F, 0x6E, 0x3D, 0x22, 0x31, 0x2E, 0x30, 0x22 };
	private static final byte[] emptyElement = { 0x3C, 0x61, 0x3E, 0x3C, 0x2F, 0x61, 0x3E };
	private static final char CR = '\r';
	private static final char LF = '\n';
	/**
	 * Caps how much of the buffer is examined; if no line break falls within these bytes, the
	 * content is rejected.
	 */
	private static final int bufferSize = 4096;
	public static final String XML_EXTENSION = ".xml";

	public static boolean isHttpUrl(String fileName) {
		return fileName.startsWith("http://");
	}

	public static boolean isHttpFile(XFile file) {
		return FileTypes.isHttpUrl(file.getAbsolutePath());
	}

	public static boolean isDirectory(String fileName) {
		return FileTypes.isDirectory(new XFile(fileName));
	}

	public static boolean isDirectory(XFile file) {
		return (file.isDirectory());
	}

	/**
	 * Checks whether the stream starts with the compound document signature.
	 * The stream must support mark/reset; its position is left unchanged.
	 */
	public static boolean isCompoundStream(InputStream is) throws IOException {
		if (is == null) {
			throw new IllegalArgumentException("No Compound stream to read...");
		}
		if (is.markSupported() == false) {
			throw new IllegalArgumentException("InputStream must markSupported...");
		}
		// The read limit equals the signature size, so the reset below stays valid.
		is.mark(8);
		byte[] magic = new byte[8];
		// One read may return fewer than 8 bytes, or -1 at end of stream; either gives false below
		// instead of a partial comparison.
		int read = is.read(magic);
		is.reset();
		if (read < compoundSignature.length) {
			return false;
		}
		return Arrays.equals(compoundSignature, magic);
	}

	/**
	 * Returns true when the name ends with the XML extension or when the
	 * first line of the content parses as an XML prolog.
	 */
	public static boolean isXmlContent(byte[] buffer, String fileName) {
		// The extension match is case-sensitive on the name, so "a.XML" falls through to the
		// content check.
		if (fileName != null && fileName.endsWith(XML_EXTENSION.toLowerCase())) {
			return true;
		}
    	try {
			byte[] bytes = new byte[bufferSize];
    		InputStream str = new ByteArrayInputStream(buffer);
			int len = str.read(bytes);
			str.close();
			if (len < xmlDeclaration.length) {
				return false;
			}
			int begin = 0;
			int end = -1;
    		for (int i = 0; i < len; i++) {
    			if (bytes[i] == CR || bytes[i] == LF) {
					end = i;
    				break;
    			}
    		}
    		// An end of 0 means the content starts with a line break, leaving an empty first line,
    		// which is rejected.
    		if (end > 0) { // Do not check for >=
				// begin is always 0, so a 40-byte first line gives a 47-byte array: the line
				// followed by the 7 emptyElement bytes.
				byte[] newBytes = new byte[end - begin + emptyElement.length];
    			System.arraycopy(bytes, begin, newBytes, 0, end-begin);
    			System.arraycopy(emptyElement, 0, newBytes, end-begin, emptyElement.length);
    			ByteArrayInputStream stream = new ByteArrayInputStream(newBytes);
    			SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
    			// Features must be set before newSAXParser so that the parser it creates picks
    			// them up.
    			disableExternalEntities(factory);
    			// A parse failure throws SAXException, which is caught below as "not XML".
    			factory.newSAXParser().parse(stream, new DefaultHandler());
    			return true;
    		} else {
    			return false;
    		}
    	} catch (IOException e) {
    	} catch (SAXException e) { // it is not XML
		} catch (ParserConfigurationException e) {
    	}
    	return false;
	}

	private static void disableExternalEntities(SAXParserFactory factory) {
		String[] features = { "http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		// Each feature is set in its own try, so a parser rejecting one still gets the rest.
		for (int i = 0; i < features.length; i++) {
			try {
				factory.setFeature(features[i], false);
			} catch (Exception e) {
				// feature not supported by this parser
			}
		}
	}

	public static String getExtension(String fileName) {
		// The last dot wins: "a.tar.gz" gives "gz", while "name" and "a." both give "".
		int indexPoint = fileName.lastIndexOf(".");
		if (indexPoint == -1){
			return "";
		}
		return fileName.substring(indexPoint + 1);
	}
}
