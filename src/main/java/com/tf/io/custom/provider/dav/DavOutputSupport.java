/*
 * Uploads a closed temp file to the URL of its target File. onTempFileClosed opens a connection
 * and switches it to PUT for HTTP connections. It adds Basic authorization from the target's
 * credentials and an If header carrying a lock token looked up by path. It then streams the file,
 * reads the status code, and throws DavIOException for any non-2xx status. The work is
 * synchronized on the target, so concurrent uploads to the same target object run one at a time.
 */
package com.tf.io.custom.provider.dav;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.HttpUtils;
import com.tf.io.TempFileListener;
import com.tf.io.XFUtil;
import com.tf.io.custom.provider.nos.DavIOException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * used for update to http/dav server
 */
public class DavOutputSupport implements TempFileListener {
    private final File target;

    /**
     * Read once, when the class loads, from a system property.
     */
    private static boolean verbose = Boolean.getBoolean("tfo.common.webdav.verbose");

    DavOutputSupport(File target) {
        this.target = target;
    }

    /**
     * Uploads the closed temp file's bytes to the target's URL, using PUT when the connection is
     * HTTP and the target is a DavFileObject. Any status outside 200-299 throws
     * DavIOException.
     */
    public void onTempFileClosed(File tmpFile) throws IOException {
        synchronized (target) {
        	String path = target.getAbsolutePath();

            URL targetUrl = target.toURL();
            URLConnection con = targetUrl.openConnection();
            con.setUseCaches(false);
            if (verbose) {
                System.out.println("[DavOutputSupport].onClose(" + tmpFile.getAbsolutePath() + ")");
            }

            if (con instanceof HttpURLConnection && target instanceof DavFileObject) {
                HttpURLConnection httpCon = (HttpURLConnection) con;
                httpCon.setRequestMethod("PUT");
            }
            // The target must be a DavFileObject here, since its credentials are read through
            // these casts.
            String userName = ((DavFileObject) target).getUser();
            String password = ((DavFileObject) target).getPass();
			if (userName != null && password != null) {
				String auth = userName + ":" + password;
				con.addRequestProperty("Authorization", "Basic " + HttpUtils.encodeBase64(auth));
				if (verbose) System.out.println("[DavOutputSupport].onClose() Authorization for " + userName);
			}
			// The lock token is keyed by the target's absolute path. When it is non-blank it is
			// sent as an If header, so a token abc becomes "(<abc>)".
			String activeToken = XFUtil.getValue(null, path);
            if (activeToken != null && !activeToken.trim().equalsIgnoreCase("")) {
            	con.addRequestProperty("If", "(<" + XFUtil.getValue(null, path) + ">)");
            }
            
            // Output must be enabled before getOutputStream is called, or the connection refuses
            // to give a stream.
            con.setDoOutput(true);
            
            // and copy bytes
            byte[] buf = new byte[4096];
            OutputStream out = con.getOutputStream();
            InputStream in = new FileInputStream(tmpFile);
            // Only used for the verbose byte count log.
            int byteCount = 0;
            try {
                for (int len; (len = in.read(buf)) != -1; byteCount += len) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
            out.flush();
            out.close();
            // Header field 0 is the status line: "HTTP/1.1 201 Created" splits so that result[1]
            // is "201". A non-numeric code keeps 500 and leads to DavIOException.
            String statusLine = con.getHeaderField(0);
            String[] result = statusLine.split(" ");
            int code = 500;
            try {
                code = Integer.parseInt(result[1]);
            } catch (NumberFormatException e) {
            	if (DebugLog.enabled) { 
            		e.printStackTrace();
                }
            }
            if (!(code >= 200 && code < 300)) {
            	throw new DavIOException(code);
            }
            // On success, the response stream is opened and closed at once without reading its
            // body.
            InputStream temp = con.getInputStream();
            temp.close();
            if (verbose) {
                System.out.println("[DavOutputSupport].onClose() " + byteCount + " bytes out");
            }
        }
    }
}
