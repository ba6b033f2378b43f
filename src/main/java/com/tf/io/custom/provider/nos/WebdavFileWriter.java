/*
 * Sends the contents of a closed temporary file to the remote location of a NosFileObject as an
 * HTTP PUT; it is invoked through the TempFileListener callback. Depending on the file extension,
 * the body is gzip-compressed. Basic authorization and a WebDAV If condition are added when values
 * for them exist. The response status line is then parsed, and any non-2xx code becomes a
 * DavIOException.
 */
package com.tf.io.custom.provider.nos;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.HttpUtils;
import com.tf.io.TempFileListener;
import com.tf.io.XFUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.zip.GZIPOutputStream;

public class WebdavFileWriter implements TempFileListener {

    private static boolean verbose = Boolean.getBoolean("tfo.filesystem.nos.verbose");

    private final File file;

    
    WebdavFileWriter(File file) {
        this.file = file;
    }

    public void onTempFileClosed(File tempFile) throws IOException {
        // Locking on the target File instance makes closes that share that instance upload one
        // after another; separate instances for the same path are not serialized.
        synchronized (file) {
            String filePath = file.getAbsolutePath();
            URLConnection urlConn = file.toURL().openConnection();
            String lowerName = filePath.toLowerCase();
            // The decision uses the lower-cased full path, so "Report.XLS" becomes "report.xls"
            // and is compressed, while an extension not listed here is sent as is.
            boolean isGZip = lowerName.endsWith("doc") || 
            				 lowerName.endsWith("rtf") ||
            				 lowerName.endsWith("svg")||
            				 lowerName.endsWith("xls") ||
            				 lowerName.endsWith("xlt") ||
            				 lowerName.endsWith("ppt") ||
            				 lowerName.endsWith("pps") ||
            				 lowerName.endsWith("txt") ||
            				 lowerName.endsWith("csv") ||
            				 lowerName.endsWith("htm") ||
            				 lowerName.endsWith("xml") ||
            				 lowerName.endsWith("html")? true : false;  
            
            
            urlConn.setUseCaches(false);
            if (verbose)
                System.out.println("[DavOutputSupport].onClose(" + tempFile.getAbsolutePath() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            if ((urlConn instanceof HttpURLConnection) && file instanceof NosFileObject)
                ((HttpURLConnection)urlConn).setRequestMethod("PUT");
            
            String user = ((NosFileObject)file).getUser();
            String passwd = ((NosFileObject)file).getPass();
            
            if (user != null && passwd != null) {
	            String encoded;
	            
	        	// Basic credentials are Base64 of "user:passwd". The verbose log prints the user
	        	// name but masks the password.
	        	encoded = HttpUtils.encodeBase64(user + ":" + passwd);
				
				urlConn.addRequestProperty("Authorization", "Basic " + encoded);
				if (verbose)
					System.out.println("[DavOutputSupport].onClose() " + "Authorization" + " for " + user + " : " + "****");
            }
            if (isGZip) {
            	urlConn.addRequestProperty("Content-Encoding", "gzip");
            	// Because the body is compressed, this header carries the uncompressed size: a
            	// 10000-byte temp file sends "10000" while the body is shorter.
            	urlConn.addRequestProperty("Real-Content-Length", Long.toString(tempFile.length()));
            }
            
            // A non-blank value that XFUtil.getValue returns for this path is sent in WebDAV If
            // form, wrapped as "(<value>)".
            if (XFUtil.getValue(null, filePath) != null && !XFUtil.getValue(null, filePath).trim().equalsIgnoreCase("")) {
            	urlConn.addRequestProperty("If","(<"+ XFUtil.getValue(null, filePath)+">)");            		
            }
                       
            // Output must be enabled before getOutputStream is called, or the connection refuses
            // to give a stream.
            urlConn.setDoOutput(true);
            byte[] buf = new byte[4096];
            
            OutputStream urlOut = urlConn.getOutputStream();
            
            OutputStream os = urlOut;
            if (isGZip) {
            	os = new GZIPOutputStream(urlOut);
            }
            
            int length = 0;
            // Counts uncompressed bytes read from the temp file; it is used only in the verbose
            // log.
            int totalSize = 0;

            InputStream in = new FileInputStream(tempFile);
            try {
                while ((length = in.read(buf)) != -1) {
                	os.write(buf, 0, length);
                    totalSize += length;
                }
            } finally {
                in.close();
            }
            
            // finish writes the gzip trailer; without it the server would receive an incomplete
            // gzip stream.
            if (isGZip) {
                ((GZIPOutputStream)os).finish();
            }
            os.flush();
            os.close();
            
            // Header field 0 is the status line, so "HTTP/1.1 201 Created" splits into the tokens
            // "HTTP/1.1", "201" and "Created", and the second one gives 201.
            String head = urlConn.getHeaderField(0);
            
            String[] str = head.split(" ");
            
            // If the second token is not a number, status stays 500 and the check below throws.
            int status = 500;
			try {
				status = Integer.parseInt(str[1]);
			} catch(NumberFormatException e1) {
				if (DebugLog.enabled)
					e1.printStackTrace();
			}
            
            // Any code outside 200 to 299, for example 423, is thrown as a DavIOException carrying
            // that code.
            if (status < 200 || status >= 300) {
            	throw new DavIOException(status);
            } else {
            	InputStream is = urlConn.getInputStream();
                is.close();
                }
    	        
            
            if (verbose)
                System.out.println("[DavOutputSupport].onClose() " + totalSize + " bytes out"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
