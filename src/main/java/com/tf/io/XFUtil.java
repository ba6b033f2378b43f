/*
 * Static helpers around XFile: stream access, whole-file reads and writes, path decoding, URL
 * encoding, and a registry of locked files. lockFile locks a LockSupport file object and records
 * it in lockedFiles. It also stores the object's lock token in valueMap, and both entries are
 * keyed by the decoded, normalized path. unlockPath and relockPath toggle that lock for local file
 * objects, and releaseLock releases it and removes both entries. Unlock, relock and release only
 * act on paths that lockFile has already registered.
 */
package com.tf.io;

import com.tf.com.IMain;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.HttpUtils;
import com.tf.common.util.PlatformUtil;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class XFUtil {
	
	/**
	 * Buffer size 
	 */
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Path-to-value entries, keyed by decodePath.
	 */
	private static Map valueMap = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Maps a decoded, normalized path to the LockSupport object that lockFile locked. Each map
	 * call is synchronized.
	 */
	private static Map lockedFiles = Collections.synchronizedMap(new HashMap());

	public static InputStream openInputStream (XFile file) throws IOException {
	    return file.getInputStream();
	}
	
	public static OutputStream getOutputStream (XFile file) throws IOException {
		return file.getOutputStream();
	}
    
    /**
     * The IMain argument is ignored, so every caller shares the same valueMap.
     */
    public static Map getValues(IMain main) {
        return valueMap;
    }

    /**
     * Keys go through decodePath, so an encoded form and a plain form of one path share a single
     * entry.
     */
    public static void putValue(String path, String value) {

	XFUtil.getValues(null).put(XFUtil.decodePath(path), value);
    }
	
    public static void removeValue(String path) {

	XFUtil.getValues(null).remove(XFUtil.decodePath(path));
    }		

	/**
	 * Remote paths are skipped. A local path is normalized and decoded into the same key that
	 * lockFile used.
	 */
	public static void unlockPath(final IMain main, String path) throws IOException {
		
		if (HttpUtils.isRemotePath(path)) {
		    return;
		}
		
        final String absolutPath = XFUtil.normalizePath(path);
		
		Object locked = lockedFiles.get(XFUtil.decodePath(absolutPath));
	
		if ( locked != null) {
		    // Only LocalFileObject entries are unlocked. An IOException from unlock is logged
		    // instead of thrown, and the entry stays registered.
		    if (locked instanceof LocalFileObject) {
		        LockSupport lfo = (LockSupport) locked;
				
				try {
				    lfo.unlock();
				    
                    if (DebugLog.enabled)
						DebugLog.log("[XFUtil].unlock(" + main.getClass().getName() + "," + absolutPath + ") OK");
				} catch (IOException e) {
				    if (DebugLog.enabled)
				        DebugLog.log("[XFUtil].unlock(" + main.getClass().getName() + "," + absolutPath + ") IOException :: " + e.getMessage());
				}
		    } else {
		        if (DebugLog.enabled)
					DebugLog.log("[XFUtil].unlock(" + main.getClass().getName() + "," + absolutPath + ") lock not a InputStream Type :: " + locked.getClass().getName());
		    }
		}
		
    }

	/**
	 * Mirror of unlockPath: it takes the lock again on a registered local file object and logs any
	 * IOException instead of throwing it.
	 */
	public static void relockPath(final IMain main, String path) throws IOException {
		
		if (HttpUtils.isRemotePath(path)) {
		    return;
		}
		
        final String absolutPath = XFUtil.normalizePath(path);
		
		Object locked = lockedFiles.get(XFUtil.decodePath(absolutPath));
	
		if ( locked != null) {
		    if (locked instanceof LocalFileObject) {
		        LockSupport lfo = (LockSupport) locked;
				
				try {
				    lfo.lock();
				    
                    if (DebugLog.enabled)
						DebugLog.log("[XFUtil].relock(" + main.getClass().getName() + "," + absolutPath + ") OK");
				} catch (IOException e) {
				    if (DebugLog.enabled)
				        DebugLog.log("[XFUtil].relock(" + main.getClass().getName() + "," + absolutPath + ") IOException :: " + e.getMessage());
				}
		    } else {
		        if (DebugLog.enabled)
					DebugLog.log("[XFUtil].relock(" + main.getClass().getName() + "," + absolutPath + ") lock not a InputStream Type :: " + locked.getClass().getName());
		    }
		}
	}
    
    /**
     * Only tests whether the file object implements LockSupport; no lock is taken.
     */
    public static boolean isLockable(XFile file) {
        boolean ret = false;
        
		FileObject fo = file.getFileObject();
		if (fo instanceof LockSupport) {
			ret = true;
		}
		
		return ret;
    }
	
	/**
	 * Files that cannot be locked are ignored. Only a lock() that returns true is registered. A
	 * false result leaves both maps unchanged, while an IOException from lock() propagates to the
	 * caller.
	 */
	public static void lockFile(final IMain main, XFile file) throws IOException {
		
		FileObject fo = file.getFileObject();
		if (fo instanceof LockSupport) {
			
			final String absolutPath = XFUtil.normalizePath(file.getAbsolutePath());

			if(fo instanceof LockSupport) {
				LockSupport lfo = (LockSupport) fo;
				if (lfo.lock()) {
					if (DebugLog.enabled)
						DebugLog.log("[XFUtil].lock(" + main.getClass().getName() + "," + absolutPath + ") OK");
					
					// The key is built by normalize then decode, matching the lookups in
					// unlockPath, relockPath and releaseLock.
					lockedFiles.put(XFUtil.decodePath(absolutPath), lfo);
					// A save to the locked file sends this token.
					putValue(absolutPath, lfo.getLockToken());
				}
			}
		}
		
    }
    
    /**
     * Delegates to releaseLock with the file's absolute path, but only for lockable file objects.
     */
    public static void releaseFile(final IMain main, XFile file) throws IOException {
        
        FileObject fo = file.getFileObject();
        if (fo instanceof LockSupport) {
            
			releaseLock(main, file.getAbsolutePath());
        }
    }
    
    /**
     * Looks up the entry by its normalized, decoded path. A path that was never registered is a
     * no-op.
     */
    public static void releaseLock(final IMain main, String absolutePath) throws IOException {
    	
		String normalized = XFUtil.normalizePath(absolutePath);
		LockSupport lfo = (LockSupport)lockedFiles.get(XFUtil.decodePath(normalized));

		if(lfo != null) {
	        try {
	        	// Both entries are removed only after release() returns. If release throws, the
	        	// IOException is logged and the file stays registered.
	        	lfo.release();
	        	lockedFiles.remove(XFUtil.decodePath(normalized));
	        	removeValue(normalized);

				// Custom file system info for a remote path is dropped only when
				// PlatformUtil.isNosVariant() is true.
				if (PlatformUtil.isNosVariant() && HttpUtils.isRemotePath(normalized)) {
					CustomFileSystemInfo.removeCustomFileSystemInfo(normalized);
				}
	        	
				if (DebugLog.enabled)
					DebugLog.log("[XFUtil].release(" + main.getClass().getName() + "," + normalized + ") OK");
			} catch (IOException e) {
				if (DebugLog.enabled)
					DebugLog.log("[XFUtil].release(" + main.getClass().getName() + "," + normalized + ") IOException :: " + e.getMessage());
			}
		}


    }

	private final static String normalizePath(String path) {
		if (HttpUtils.isRemotePath(path)) {
			return HttpUtils.getUrlWithoutUserInfo(path);
		}
		String start = "file:";
		if(path.startsWith(start)) {
		    // skip the slashes after "file:" and resolve the rest as a local path
		    final int end = path.length();
		    for (int i = start.length(); i < end; i++) {
		        if (path.charAt(i) != '/') {
		            final String stringPath = path.substring(i);
		            path = new File(stringPath).getAbsolutePath();
		            break;
		        }
		    }
		}
        return path;
    }
	
	/**
	 * The raw string is checked against keys that were normalized and decoded, so the caller must
	 * pass the path in that form.
	 */
	public static boolean isLockedPath(String currentPath) 
	{
		if (lockedFiles == null) {
			return false;
		}
	
		if (lockedFiles.containsKey(currentPath)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @return 남아있는 바이트 수를 반환한다.
	 */
	public static final int availableBytes(XFile xf) throws IOException {
		// A fresh stream is opened just to ask available(), then closed. available() is an
		// estimate and can be below the file length.
		InputStream is = xf.getInputStream();
		int bytes = (is != null) ? is.available() : 0;

		if (is != null)
			is.close();
		return bytes;
	}

    public static byte[] readAllBytes(XFile file) throws IOException {
        // length() is 0 for a missing or empty file, so such files take the read-to-end path.
        long length = file.length();
        // A known size below Integer.MAX_VALUE is read into an array of exactly that size. Other
        // sizes fall back to reading until end of stream.
        if (0 < length && length < Integer.MAX_VALUE) {
            return readFixed(XFUtil.openInputStream(file), file.length());
        }
        return readAll(XFUtil.openInputStream(file));
    }

    /**
     * Copies the stream through an 8192-byte buffer until read returns -1. The stream is closed in
     * finally, even when a read throws.
     */
    public static byte[] readAll(InputStream is) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            int len;
            while ((len = is.read(buf)) != -1) {
                bout.write(buf, 0, len);
            }
        } finally {
            if (bout != null) {
                bout.close();
            }
            if (is != null) {
                is.close();
            }
        }
        return bout.toByteArray();
    }

    /**
     * Allocates exactly length bytes and copies each chunk at the running offset. The stream must
     * not yield more than length bytes, because arraycopy would throw. If fewer bytes arrive, the
     * rest of the array stays zero.
     */
    public static byte[] readFixed(InputStream is, final long length) throws IOException {
        byte[] buf = new byte[BUFFER_SIZE];
        byte[] result = new byte[(int) length];
        int offset = 0;
        try {
            int len;
            while ((len = is.read(buf)) != -1) {
                System.arraycopy(buf, 0, result, offset, len);
                offset += len;
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return result;
    }

    public static void writeBytes(XFile file, byte[] data) throws IOException {
        // The stream comes from XFile.getOutputStream, so an existing target that is not a file or
        // is not writable fails before any byte is written.
        OutputStream os = XFUtil.getOutputStream(file);
        os.write(data);
        os.close();
    }

    public static final boolean isRegistered(LockSupport fs) {
        // A file counts as registered when valueMap holds a value, such as a lock token, for its
        // decoded absolute path. The cast requires fs to also be a FileObject.
        String path = XFUtil.decodePath(((FileObject) fs).getAbsolutePath());

        if (XFUtil.getValues(null).containsKey(path))
            return true;
        return false;
    }

    public static final String getValue(IMain main, String path) {
        // Decodes the path the same way putValue does. Returns null when nothing is stored under
        // it.
        path = XFUtil.decodePath(path);

        return (String) XFUtil.getValues(main).get(path);
    }

    public static String decodePath(final String src) {
        String path = src;

        if (HttpUtils.isRemotePath(path)) {
            String[] s = path.split("/");
            if (s.length > 3) {
                path = "/" + path.substring(path.indexOf(s[3]));
            }
        }

        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return path;
    }

    public static final String encodeUrlPath(String urlPath)
            throws UnsupportedEncodingException {
        String serverAddress = "";

        if (urlPath.startsWith("http://") || urlPath.startsWith("https://")) {
            urlPath = HttpUtils.getUrlWithoutUserInfo(urlPath);

            try {
                final URL url = new URL(urlPath);
                serverAddress = url.getProtocol() + "://" + url.getHost()
                        + (url.getPort() > 0 && url.getPort() != 80
                                ? (":" + url.getPort()) : "");
                urlPath = url.getPath();
                if (!urlPath.startsWith("/")) {
                    serverAddress += "/";
                }
            } catch (MalformedURLException e) {
                if (DebugLog.enabled) {
                    e.printStackTrace();
                }
            }
        }

        StringTokenizer st = new StringTokenizer(urlPath, "/");
        StringBuffer sb = new StringBuffer();

        if (urlPath.startsWith("/")) {
            sb.append("/");
        }

        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // A segment that already contains '%' is treated as encoded and kept as is. This
            // avoids turning "%20" into "%2520".
            if (token.indexOf("%") < 0) {
                sb.append(URLEncoder.encode(token, "UTF-8"));
            } else {
                sb.append(token);
            }

            if (st.hasMoreTokens()) {
                sb.append("/");
            }
        }

        String encodedUrlPath = sb.toString();

        // StringTokenizer drops empty segments, so a trailing slash is restored here, and repeated
        // slashes collapse to one.
        if (urlPath.endsWith("/") && !encodedUrlPath.endsWith("/")) {
            encodedUrlPath += "/";
        }

        // URLEncoder encodes a space as "+", which is rewritten to "%20" for use in a path.
        if (encodedUrlPath.indexOf("+") > 0) {
            encodedUrlPath = encodedUrlPath.replaceAll("\\+", "%20");
        }

        return serverAddress + encodedUrlPath;
    }

}
