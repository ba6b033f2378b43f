/*
 * Wraps an HTTP-style URL and decides on first use which concrete file object backs it. Almost
 * every method first runs init. init takes credentials from the URL's user-info part or else from
 * CustomFileSystemInfo, and probes the server with HEAD. It then picks a NOS, WebDAV or plain HTTP
 * peer, or InvalidFileObject when the probe is rejected, and registers the server once. After
 * that, nearly every call is forwarded to peer. Methods without a throws clause print the
 * IOException and return a fallback value. getAbsolutePath, getCanonicalPath and getParent work
 * from url alone and send no request.
 */
package com.tf.io.custom.provider.abstractHttp;

import com.tf.common.util.HttpUtils;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomWrappingFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.InvalidFileObject;
import com.tf.io.custom.provider.dav.DavFileObject;
import com.tf.io.custom.provider.http.HttpFileObject;
import com.tf.io.custom.provider.nos.NosFileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.OptionsMethod;
import org.apache.commons.httpclient.protocol.Protocol;

public class AbstractHttpFileObject extends CustomFileObject implements CustomWrappingFileObject
{

	/**
	 * Null until init has chosen an object. The methods below dereference it after init.
	 */
	CustomFileObject peer;
	/**
	 * Set only on init's completing paths. When init throws, it stays false and the next call
	 * probes the server again.
	 */
	private boolean initialized;
	protected String url;

	public AbstractHttpFileObject(String url) throws IOException {
		super(url);
		this.url = url;
	}

	public AbstractHttpFileObject(FileObject parent, String url) throws IOException {
		this(parent.getAbsolutePath()+url);
		this.parent = parent;
	}

	public InputStream getInputStream() throws IOException {
		init();
		return peer.getInputStream();
	}

	/**
	 * Falls back to false when init throws.
	 */
	public boolean exists() {
		boolean b = false;
		try {
			init();
			b = peer.exists();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	public boolean canWrite() {
		boolean b = false;
		try {
			init();
			b = peer.canWrite();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	public boolean canRead() {
		boolean b = false;
		try {
			init();
			b = peer.canRead();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Returns the peer itself, which is null if init threw before any peer was chosen.
	 */
	public File getCanonicalFile() {
		try {
			init();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return peer;
	}
	/**
	 * Falls back to "/" when init throws.
	 */
	public String getPathSeparator() {
		String separator = "/";
		try {
			init();
			separator = peer.getPathSeparator();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return separator;
	}

	public boolean moveTo(FileObject dst) {
		boolean b = false;
		try {
			init();
			b = peer.moveTo(dst);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	public FileObject getParentObject() {
		FileObject f = null;
		try {
			init();
			f = peer.getParentObject();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}

	public OutputStream getOutputStream() throws IOException {
		init();
		return peer.getOutputStream();
	}

	public void close() throws IOException {
		init();
		peer.close();
	}
	public int compareTo(File o) {
		int b = 0;
		try {
			init();
			b = peer.compareTo(o);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	public File getParentFile() {
		File f = null;
		try {
			init();
			f = peer.getParentFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	public boolean isDirectory() {
		boolean b = false;
		try {
			init();
			b = peer.isDirectory();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	public boolean isFile() {
		boolean b = false;
		try {
			init();
			b = peer.isFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Falls back to true when init throws.
	 */
	public boolean isAbsolute() {
		boolean b = true;
		try {
			init();
			b = peer.isAbsolute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	public String getCanonicalPath() {
		return this.getAbsolutePath();
	}
	/**
	 * Falls back to -1 when init throws.
	 */
	public long length() {
		long b = -1;
		try {
			init();
			b = peer.length();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/**
	 * Uses the first part that HttpUtils.splitUserInfo yields for url; init reads the
	 * user:password pair from the second part. If splitting throws MalformedURLException, url is
	 * returned unchanged.
	 */
	public String getAbsolutePath() {
		String absolutePath = url;
		try {
			String[] up = HttpUtils.splitUserInfo(url);
			absolutePath = up[0];
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return absolutePath;
	}
	public String getParent() {
		String[] strings = url.split("/");
		String result = "";
		// "scheme:", "", "host" only: the root of the server
		if(strings.length==3) {
			
			if(url.endsWith("/")) {
				result = url;
			} else {
				result = url+"/";
			}
		} else {
			if(url.endsWith("/")) {
				result = url.substring(0, url.lastIndexOf("/", url.length() - 2) + 1);
			} else {
				int lastIndexOf = url.lastIndexOf("/");
				result = url.substring(0, lastIndexOf);
			}
		}


		return result;
	}
	
	public boolean isHidden() {
		boolean b = false;
		try {
			init();
			b = peer.isHidden();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Runs at most once per object when it completes. Any exception that escapes leaves the object
	 * uninitialised.
	 */
	private void  init() throws IOException {
		if (!initialized) {
			String username = "";
			String password = "";
			String[] up = HttpUtils.splitUserInfo(url);
			
			// Credentials from the URL are used only when that part contains ':'. It is split
			// once, so "u:p:q" gives user "u" and password "p:q".
			boolean inputUsername = up[1]!=null && up[1].indexOf(":")>-1;
			if (inputUsername) { 
				if( up[1]!=null && !up[1].equals("")) {
					String[] result = up[1].split(":", 2);
					username = result[0];
					password = result[1];
				}
			}
			// With no user from the URL, stored credentials are looked up by the absolute path
			// with backslashes turned into slashes.
			if (username.equals("")) {
				username = CustomFileSystemInfo.getUserName(getAbsolutePath().replace('\\', '/'));
				password = CustomFileSystemInfo.getPassword(getAbsolutePath().replace('\\', '/'));
			}
			boolean isWebdavFile = false;
			// An I/O failure on the first HEAD fixes the peer as InvalidFileObject and marks the
			// object initialised, so it is not probed again.
			try {
				isWebdavFile = hasAuthError(username, password);
			} catch (IOException e) {
				e.printStackTrace();
				peer = InvalidFileObject.getInstance();
				initialized = true;
				return;
			}
			// A non-2xx answer is probed once more, and a second non-2xx fixes InvalidFileObject.
			// An IOException from this second probe propagates instead.
			if (isWebdavFile) {
				isWebdavFile = hasAuthError(username, password);
			}
			if (isWebdavFile) {
				peer = InvalidFileObject.getInstance();
				initialized = true;
				return;
			}
			
			String protocol =  "http";
			// NOS paths skip the OPTIONS probe and always get a NosFileObject.
			if (HttpUtils.isNosPath(getAbsolutePath())) {
				protocol = "nos";
				peer = new NosFileObject(url, username, password);
			}else {
				isWebdavFile = isWebdavFile(username, password);
				if (isWebdavFile) {
					protocol =  "dav";
				}else{
					protocol = "http";
				}
				if (isWebdavFile) {
					try{
						peer = new DavFileObject(url);
					}catch (HttpException e) {
						final int reasonCode = e.getReasonCode();
						// Reason codes from 400 to 600 are rethrown, leaving initialized false.
						// Any other HttpException falls back to plain HTTP.
						if (reasonCode >= 400 && reasonCode <= 600) {
							throw e;
						}
						peer = new HttpFileObject(url);
						protocol =  "http";
					}
				}else{
					peer = new HttpFileObject(url);
				}
			}

			// Registration happens only when no uri is stored for this path yet. It records the
			// protocol actually chosen and the credentials used.
			String uri = CustomFileSystemInfo.getUri(getAbsolutePath());
			if (uri==null || uri.equals("")) {
				CustomFileSystemInfo.addCustomFileSystemInfo(getAbsolutePath(), "", username, password, protocol);
			}

			initialized = true;
		}
	}

	/**
	 * Sends HEAD to the encoded absolute path over a connection built from url without its user
	 * info, with Basic auth when a username is present. Only a 2xx status returns false; every
	 * other status, including 400, 401 and 403, returns true. The connection is released and
	 * closed even when execute throws.
	 */
	private boolean hasAuthError(String username, String password) throws IOException {
		String encodedUrl = XFUtil.encodeUrlPath(getAbsolutePath());
		HeadMethod head = new HeadMethod(encodedUrl);
		String urlWoutUi = HttpUtils.getUrlWithoutUserInfo(url);
		URL host = new URL(urlWoutUi);
		HttpConnection connection= openConnection(host);
		HttpState state= new HttpState();
		if (username!=null && !username.equals("")) {
			head.addRequestHeader("Authorization", "Basic "+HttpUtils.encodeBase64(username+":"+password));
		}
		int status;
		try {
			status = head.execute(state, connection);
		} finally {
			head.releaseConnection();
			connection.close();
		}
		boolean result = true;
		if (status >= 200 && status < 300) {
			result = false;
		} else if (status==HttpStatus.SC_UNAUTHORIZED || status==HttpStatus.SC_BAD_REQUEST) {
			result = true;
		} else if (status==HttpStatus.SC_FORBIDDEN) {
			result = true;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Sends OPTIONS the same way as hasAuthError. It returns true only for a 200 answer whose
	 * allowed methods include one of the listed WebDAV methods; any other status gives false.
	 */
	private boolean isWebdavFile(String username, String password) throws IOException {

		String encodedUrl = XFUtil.encodeUrlPath(getAbsolutePath());
		OptionsMethod options = new OptionsMethod(encodedUrl);
		String urlWoutUi = HttpUtils.getUrlWithoutUserInfo(url);
		URL origHost = new URL(urlWoutUi);
		HttpConnection connection= openConnection(origHost);
		HttpState state= new HttpState();
		if (username!=null && !username.equals("")) {
			options.addRequestHeader("Authorization", "Basic "+HttpUtils.encodeBase64(username+":"+password));
		}
		
		boolean result = false;
		int status;
		try {
			status = options.execute(state, connection);
		} finally {
			options.releaseConnection();
			connection.close();
		}
		if (status == HttpStatus.SC_OK) {
			// a WebDAV server advertises one of its extension methods in the Allow header
			Enumeration allowedMethods = options.getAllowedMethods();
			while (allowedMethods.hasMoreElements()) {
				String method = (String) allowedMethods.nextElement();
				if (method.equalsIgnoreCase("propfind")
						|| method.equalsIgnoreCase("proppatch")
						|| method.equalsIgnoreCase("mkcol")
						|| method.equalsIgnoreCase("copy")
						|| method.equalsIgnoreCase("move")
						|| method.equalsIgnoreCase("lock")
						|| method.equalsIgnoreCase("unlock")) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	private static HttpConnection openConnection(URL host) {
		// HTTPS URLs get the library's registered "https" Protocol. Everything else uses the plain
		// two-argument connection.
		if ("https".equalsIgnoreCase(host.getProtocol())) {
			return new HttpConnection(host.getHost(), host.getPort(), Protocol.getProtocol("https"));
		}
		return new HttpConnection(host.getHost(), host.getPort());
	}

	/**
	 * Does not run init, so this is null until some other method has triggered it.
	 */
	public FileObject getPeer() {
		return peer;
	}

	public long lastModified() {
		long b = 0;
		try {
			init();
			b = peer.lastModified();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	public boolean createNewFile() throws IOException {
		init();
		return peer.createNewFile();
	}

	public boolean delete() {
		boolean b = false;
		try {
			init();
			b = peer.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	public String[] list() {
		String[] f = null;
		try {
			init();
			f = peer.list();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	public String[] list(FilenameFilter filter) {
		String[] f = null;
		try {
			init();
			f = peer.list(filter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	public File[] listFiles() {
		File[] f = null;
		try {
			init();
			f = peer.listFiles();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	public File[] listFiles(FilenameFilter filter) {
		File[] f = null;
		try {
			init();
			f = peer.listFiles(filter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	public File[] listFiles(FileFilter filter) {
		File[] f = null;
		try {
			init();
			f = peer.listFiles(filter);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	public boolean mkdir() {
		boolean b = false;
		try {
			init();
			b = peer.mkdir();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	public boolean mkdirs() {
		boolean b = false;
		try {
			init();
			b = peer.mkdirs();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	public boolean setLastModified(long time) {
		boolean b = false;
		try {
			init();
			b = peer.setLastModified(time);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	public boolean setReadOnly() {
		boolean b = false;
		try {
			init();
			b = peer.setReadOnly();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	public String getName() {
		String n = "";
		try {
			init();
			n = peer.getName();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return n;
	}
	public File getAbsoluteFile() {
		File f = null;
		try {
			init();
			f = peer.getAbsoluteFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	/**
	 * Falls back to the absolute path when init throws.
	 */
	public String getPath() {
		String n = getAbsolutePath();
		try {
			init();
			n = peer.getPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return n;
	}
	public URL toURL() throws MalformedURLException {
		URL f = null;
		// MalformedURLException is itself an IOException, so one raised by the peer is also caught
		// here and null is returned.
		try {
			init();
			f = peer.toURL();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	public boolean renameTo(File dest) {
		boolean f = false;
		try {
			init();
			f = peer.renameTo(dest);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	public boolean isTraversable() {
		boolean f = false;
		try {
			init();
			f = peer.isTraversable();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	
}
