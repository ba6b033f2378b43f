/*
 * Builds commons-httpclient HttpURL or HttpsURL objects from URL strings and opens DavFile
 * resources on them. open trims the URI, then passes it through createHttpURL and openByUrl.
 * createHttpURL takes credentials in this order: the explicit user name, then user info embedded
 * in the URL, then the credentials registered for the path, then the tfo.online.user and
 * tfo.online.ticket system properties.
 */
package com.tf.io.custom.provider.dav;

import com.tf.common.util.HttpUtils;
import com.tf.common.util.PlatformUtil;
import com.tf.io.custom.CustomFileSystemInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.URIException;
import org.apache.webdav.lib.methods.DepthSupport;

class WebdavUtils {
    private static boolean verbose = Boolean.getBoolean("tfo.common.webdav.verbose");

	/**
	 * The ticket is used as the password for the resulting URL.
	 */
	public static DavFile open(String dirURI, String userName, String ticket) throws HttpException, IOException {
		// drop the trailing '/' of the directory URI
		if(PlatformUtil.isNosVariant()){
			if (dirURI.endsWith("/")){
				dirURI = dirURI.substring(0, dirURI.length()-1);
			}
		}
		HttpURL fileUrl = createHttpURL(dirURI, userName, ticket);
		return openByUrl(fileUrl);
	}
	
	
	/**
	 * A 404 still yields a DavFile, built with NOACTION and DEPTH_0, for a resource not yet
	 * created. Every other HttpException is rethrown.
	 */
	public static DavFile openByUrl(HttpURL fileUrl) throws IOException, HttpException {
		DavFile davFile = null;
	    try {
	    	davFile = new DavFile(fileUrl);
	    } catch (HttpException e) {
	        if (e.getReasonCode() == HttpStatus.SC_NOT_FOUND) { // when 404 not found (targetFile is not exist)
	        	davFile = new DavFile(fileUrl, DavFile.NOACTION, DepthSupport.DEPTH_0);
	        } else {
	            throw e;
	        }
	    }
		return davFile;
	}

    public static final HttpURL createHttpURL(String path, String userName, String passWord) throws URIException {
        // The password is masked as "****" in the log.
        if (verbose) System.out.println("[WebdavUtils].createHttpURL(" + path + "," + userName + "," + (passWord == null ? null : "****") + ")");
        if (path == null) throw new URIException("URI is null");

        HttpURL repositoryURL = null;
        HttpURL httpURL = null;
        try {
        	// paths[0] is used as the URL without user info, and paths[1] as the user info, which
        	// is null when absent.
        	String[] paths = HttpUtils.splitUserInfo(path);

        	path = paths[0];
        	
    		if (userName == null) {
    			if (paths[1] == null) {
    				String temp = CustomFileSystemInfo.getUserName(path);
    				// An empty registered user name falls back to the system properties. Any other
    				// value, including null, goes to the registered credentials.
    				if ("".equals(temp)) {
    					userName = System.getProperty("tfo.online.user");
    					passWord = System.getProperty("tfo.online.ticket");
    				} else {
    					userName = CustomFileSystemInfo.getUserName(path);
    					passWord = CustomFileSystemInfo.getPassword(path);
    				}
    				if (userName != null) {
    					String auth = userName + ":" + passWord;
    				}
    			} else {
	    			String userInfo = paths[1];
	
	    			// User info is split at the first ':'. "bob:pw" gives user bob and pass pw,
	    			// and "bob" gives pass null. ":pw" gives user "" and pass null, because idx >
	    			// 0 is required for a password.
	    			int idx = (userInfo != null) ? userInfo.indexOf(":") : -1;
	    			String user = (idx < 0) ? userInfo : userInfo.substring(0, idx);
	    			String pass = (idx > 0) ? userInfo.substring(idx + 1) : null;
	    			
	    			userName = user;
	    			passWord = pass;
    			}
    		}
    		
    		URL url = new URL(paths[0]);
    		String host = null;
    		int port = -1;
    		String abs_path = null;
    		String query = null;
    			
    		host = url.getHost();
    		port = url.getPort();
    		abs_path = url.getPath();
    		query = url.getQuery();

    		if (abs_path.equals("")) {
    			abs_path = null;
    		}
    		
            // The scheme check is case-sensitive, so a URL with any other scheme that java.net.URL
            // accepts still ends in URIException here.
            if (path.startsWith("http://")) {
            	repositoryURL = new HttpURL(host, port, abs_path, query);
            } else if (path.startsWith("https://")){
            	repositoryURL = new HttpsURL(host, port, abs_path, query);
            } else {
            	throw new URIException("Unknown protocol in URL or not a full url" + path);
            }
    		
    		// User info is attached only when a user name was resolved, and the password may be
    		// null.
    		if (repositoryURL != null && userName != null) {
    			repositoryURL.setUserinfo(userName, passWord);
    		}
    		httpURL = repositoryURL; 
        } catch (MalformedURLException e) {
            URIException uriEx = new URIException("Malformed URL " + path);
            uriEx.initCause(e);
            throw uriEx;
        }
        return httpURL;
    }
}
