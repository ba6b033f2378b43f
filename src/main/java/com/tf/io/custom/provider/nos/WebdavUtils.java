/*
 * Turns a URL string and optional credentials into an HttpURL or HttpsURL and opens a DavResource
 * on it. Credentials come, in order of use, from the arguments, from user info embedded in the
 * URL, from CustomFileSystemInfo, or from system properties. Credentials taken from the URL are
 * registered in CustomFileSystemInfo under the "nos" type. openResourceForUrl turns a 404 into a
 * resource created through the no-action constructor, so a not-yet-existing target can still be
 * opened.
 */
package com.tf.io.custom.provider.nos;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.HttpUtils;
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
     * Blank strings are turned into null, so an empty user name makes createHttpURL look
     * credentials up. An empty password with a user name is passed as null.
     */
    public static DavResource openResource(String url, String username, String password) throws HttpException, IOException {
        if (username != null && username.equals("")) {
            username = null;
        }
        if (username != null && "".equals(password)) {
            password = null;
        }
        HttpURL httpURL = createHttpURL(url, username, password);
        return WebdavUtils.openResourceForUrl(httpURL);
    }

    public static DavResource openResourceForUrl(HttpURL url) throws IOException, HttpException {
        DavResource resource = null;

        try {
            resource = new DavResource(url);

        } catch (HttpException e) {
            // Only a 404 is absorbed, by creating the resource through the (url, NOACTION,
            // DEPTH_0) constructor. Every other reason code is rethrown.
            if (e.getReasonCode() != HttpStatus.SC_NOT_FOUND) {
                throw e;
            }
            resource = new DavResource(url, DavResource.NOACTION, DepthSupport.DEPTH_0);
        }

        return resource;
    }


    public static final HttpURL createHttpURL(String url, String username, String pass) throws URIException {
        if (verbose)
            System.out.println("[WebdavUtils].createHttpURL(" + url + "," + username + "," + (pass == null ? null : "****") + ")");//$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$
        
        if (url == null)
            throw new URIException("URI is null");
        
    	boolean storeUserInfo = false;
    	// UserInfo(userid:password) from url
    
    	String[] urls = null;
    	try {
    		// The result is used as the URL without its user info at index 0 and the user info, or
    		// null, at index 1.
    		urls = HttpUtils.splitUserInfo(url);
    		url = urls[0];

    		//get userinfo from CustomFileSystemInfo.
    		if (username == null) {
            	// With no user info in the URL, an entry whose URI equals the URL exactly supplies
            	// both values; otherwise the static lookups by URL are used.
            	if (urls[1] == null) {
            		CustomFileSystemInfo cfsInfo = CustomFileSystemInfo.getCustomFileSystemInfo(url);
            		if (cfsInfo != null) {
                		if (cfsInfo.getUri().equals(url)) {
                		    username = cfsInfo.getUsername();
                		    pass = cfsInfo.getPassword();
                		} else {
                		    username = CustomFileSystemInfo.getUserName(url);
                		    pass = CustomFileSystemInfo.getPassword(url);
                		}
            		} else {
            		    username = CustomFileSystemInfo.getUserName(url);
            		    pass = CustomFileSystemInfo.getPassword(url);
            		}
            		
            		// System properties fill in only values that are still null or empty after the
            		// lookups.
            		if (username == null || username.equals(""))
            			username = System.getProperty("tfo.online.user");
            		if (pass == null || pass.equals(""))
            			pass = System.getProperty("tfo.online.ticket");
            		
                	// A missing or guest user, or a missing or "xxxx" password, ends the call with a
                	// URIException thrown to the caller.
                	if (username == null || pass == null || username.equalsIgnoreCase("guest") || pass.equalsIgnoreCase("xxxx"))
                		throw new URIException("must need user info");
                	
                	// The looked-up pair is written back as "user:pass" so that the shared parsing
                	// block below handles both sources the same way.
                	urls[1] = username + ":" + pass;
            	} else {
            	    // Limit 2 keeps colons inside the password: "bob:a:b" gives user "bob" and
            	    // password "a:b".
            	    String[] userInfoContent = urls[1].split(":", 2);
            	    if (userInfoContent != null) {
            	        username = userInfoContent[0];
            	        pass = userInfoContent.length > 1 ? userInfoContent[1] : null;
            	    }
            		// Only credentials that came from the URL itself are registered afterwards.
            		storeUserInfo = true;
            	}
    			// Exceptions in this block, including the missing-user one, are only printed when
    			// DebugLog is enabled. Execution then continues with whatever username and pass
    			// hold.
    			try {                
                    int index = -1;
                    if(urls[1] != null)
                    	index = urls[1].indexOf(":");
                    
                    String tempUserInfo = null;
                    String tempPass = null;
        	        // "bob:pw" gives user "bob" and pass "pw". ":pw" gives an empty user and a
        	        // null pass, because index 0 fails the index > 0 test.
        	        tempUserInfo = index < 0 ? urls[1] : urls[1].substring(0, index);
                    tempPass = index > 0 ? urls[1].substring(index+1) : null;
                    
        	        if(tempUserInfo != null) {
        	            username = tempUserInfo;
        	            pass = tempPass;
        	        }
        	        
        	        if (username == null )
                		throw new URIException("must need user info");
        	        
        	        if(storeUserInfo)
        				CustomFileSystemInfo.addCustomFileSystemInfo(url, username, pass, "nos");
    			} catch(Exception e) {
    				if (DebugLog.enabled)
    					e.printStackTrace();
    			}
            }
	    	HttpURL httpURL = null;
	    	URL serverURL = new URL(urls[0]);
	    	
	    	String host = serverURL.getHost();
	    	int port = serverURL.getPort();
	        String file = serverURL.getPath();
	        String query = serverURL.getQuery();
	        
	        // A two-segment path with a trailing slash loses the slash: "/a/b/" splits into "",
	        // "a", "b" (length 3) and becomes "/a/b", while "/a/" splits to length 2 and stays.
	        if (file.split("/").length == 3 &&
	        		file.endsWith("/"))
	        	file = file.substring(0, file.length()-1);
	            
	        if (url.startsWith("http://")) {
	        	httpURL = new HttpURL(host, port, file, query);
	        } else if (url.startsWith("https://")) {
	        	httpURL = new HttpsURL(host, port, file, query);	
	        } else {
	            throw new URIException("Unknown protocol in URL or not a full url" + url);
	        }
	                
	        // The user info is set whenever a user name exists, even if the password is null.
	        if (httpURL != null && username != null)
				httpURL.setUserinfo(username, pass);        
	        
	        return httpURL;
    	} catch(MalformedURLException murlException) {
    		// A MalformedURLException from parsing the host URL is rethrown as a URIException,
    		// with the original kept as its cause.
    		URIException urException = new URIException("Malformed URL "+ url);
    		urException.initCause(murlException);
    		throw urException;
    	}
    }
}
