/*
 * Static helpers for URLs and paths: separating user info from a URL, classifying a path as remote
 * or as served by a custom file system whose real protocol is nos, percent-decoding, matching
 * paths against an exemption list in a system property, and Base64 encoding. getUrlWithoutUserInfo
 * and getUserInfo both call splitUserInfo and take one element of its two-element result. The path
 * checks consult the CustomFileSystem registries on every call and keep no state of their own; the
 * only shared field is the encoder.
 */
package com.tf.common.util;

import com.tf.common.debug.DebugLog;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.CustomFileSystemInfo;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

public class HttpUtils {

    private static final Base64Encoder base64Encoder = new Base64Encoder();
    
    /**
     * Returns a source url with user-information substring removed.
     */
    public static String getUrlWithoutUserInfo(String url) {
        String urlMinusUserInfo = url;
        
        try {
            urlMinusUserInfo = splitUserInfo(url)[0];
        } catch (MalformedURLException urlEx) {
            if (DebugLog.enabled) {
                DebugLog.log("[HttpUtils].getURLCuttedUserInfo(" + url + ") - " +
                         urlEx.getClass().getName() + "::" + urlEx.getMessage());
            }
        }
        
        return urlMinusUserInfo;
    }
    
    /**
     * Returns an array of String, which contains the URL and its user info seperately.
     * <p><b>NOTE</b> : the user info element is <b>null</b>, if no user info in the URL.
     */
    public static final String[] splitUserInfo(String urlStr) throws MalformedURLException {
        String[] urlAndUserInfo = new String[2];
        URL url = null;
        String[] urlParts = urlStr.split(":");
        String protocol = "http"; // default is http
        
        if (urlParts.length > 1) {
            protocol = urlParts[0];
        }
        
        String url_minus_protocol = null;
        
        // split protocol section from the entire url string
        if (urlStr.startsWith("http://")) {
            url_minus_protocol = urlStr.substring("http://".length());
        } else if (urlStr.startsWith("https://")) {
            url_minus_protocol = urlStr.substring("https://".length());
            protocol = "https";
        } else if (!urlStr.startsWith(protocol + ":/")) {
            url_minus_protocol = urlStr;
            protocol = "http";
        } else {
            // "file:/a" has no authority and keeps its path, as "file:///a" does
            url_minus_protocol =
                urlStr.substring((protocol + (urlStr.startsWith(protocol + "://") ? "://" : ":")).length());
        }
        
        // An empty remainder throws here; a null urlStr has already thrown NullPointerException
        // from split.
        if (url_minus_protocol != null && url_minus_protocol.length() > 0) {
            String url_minus_protocol_authority = url_minus_protocol;
            
            if (url_minus_protocol.startsWith("/") == true) {
                urlAndUserInfo[0] = (protocol + "://") + url_minus_protocol_authority;
                urlAndUserInfo[1] = null;
                return urlAndUserInfo;
            }
            
            // The authority ends at the first slash; with no slash it is the whole remainder and
            // the path below is empty. A "?" does not end it, so "u@h?q" keeps "h?q" as the
            // authority.
            int pathSeperatorIdx = url_minus_protocol.indexOf("/");
            
            // split authority section from the entire url string
            String authority = url_minus_protocol;
            
            if (pathSeperatorIdx > 0) {
                authority = url_minus_protocol.substring(0, pathSeperatorIdx);
            }
            
            String userInfo = null;
            String url_minus_userinfo_authority = authority;
            String authorityMinusUserInfo = null;
            
            // The split uses the last @, so an @ inside the password stays in the user info:
            // "a@b:p@host" yields "a@b:p" and "host".
            int userInfoIdx = authority.lastIndexOf("@");
            
            if (userInfoIdx >= 0) {
                try {
                    authorityMinusUserInfo = authority.substring(userInfoIdx + 1);
                    userInfo = authority.substring(0, userInfoIdx);
                } catch (Throwable tex) {
                    tex.printStackTrace();
                }
                
                if (authorityMinusUserInfo != null) {
                    url_minus_userinfo_authority = authorityMinusUserInfo;
                }
            }
            
            String pathName = url_minus_protocol.substring(authority.length());
            
            urlAndUserInfo[0] = (protocol + "://")
                                + (url_minus_userinfo_authority != null ? url_minus_userinfo_authority
                                                                        : "")
                                + (pathName != null ? pathName : "");
            urlAndUserInfo[1] = userInfo;
        } else {
            throw new MalformedURLException("Malformed URL " + urlStr);
        }
        
        return urlAndUserInfo;
    }
    
    /**
     * Returns URL's user info portion only. ex) userid:pwd
     */
    public static String getUserInfo(String url) {
        String userInfo = url;
        
        try {
            userInfo = (splitUserInfo(url))[1];
        } catch (MalformedURLException urlEx) {
            if (DebugLog.enabled) {
                DebugLog.log("[HttpUtils].getURLCuttedUserInfo(" + url + ") - " +
                     urlEx.getClass().getName() + "::" + urlEx.getMessage());
            }
        }
        
        return userInfo;
    }
    
    public static boolean isNosFile(XFile xfile){
        if(xfile == null){
            return false;
        }
        
        String path = xfile.getAbsolutePath();
        
        return isNosPath(path);
    }
    
    public static boolean isNosPath(String path){
        if(path == null){
            return false;
        }
        
        if(path.trim().equals("")){
            return false;
        }
        
        // The path's protocol is compared, ignoring case, with the protocol of each registered
        // file system's URI. The first matching entry whose real protocol is nos gives true, while
        // a match with another real protocol just moves on. A path whose protocol cannot be
        // resolved is never nos.
        String protocol = CustomFileSystem.resolveProtocol(path);
        
        if(protocol != null){
            for(Iterator iterator = CustomFileSystem.getFileSystemInfos().keySet().iterator() ; iterator.hasNext() ;){
                Object key = iterator.next();
                CustomFileSystemInfo customFileSystemInfo = (CustomFileSystemInfo) CustomFileSystem.getFileSystemInfos().get(key);
                
                String realPath = customFileSystemInfo.getUri();
                
                String realPathProtocol = CustomFileSystem.resolveProtocol(realPath);
                
                if(protocol.equalsIgnoreCase(realPathProtocol)){
                    String realProtocol = customFileSystemInfo.getRealProtocol();
                    if(realProtocol.equalsIgnoreCase("nos")){
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    public static boolean isRemotePath(String path){
        
        if(path == null){
            return false;
        }
        
        // Without a colon (e.g. "docs/a.txt") no protocol can be present, so the path counts as
        // local without consulting the registries.
        if(path.indexOf(":") < 0){
            return false;
        }

        // http and https paths are always remote
        if(path != null && (path.startsWith("http:") || path.startsWith("https:"))){
            return true;
        }        
        
        // Other protocols are remote when they equal, ignoring case, either the protocol of any
        // registered file system's URI or any value of the protocol type map. Unlike isNosPath,
        // the real protocol is not checked.
        String protocol = CustomFileSystem.resolveProtocol(path);
        
        if(protocol != null){
            Iterator iterator = CustomFileSystem.getFileSystemInfos().keySet().iterator();
            Map map = CustomFileSystem.getFileSystemInfos();
            while(iterator.hasNext()){
                Object key = iterator.next();
                CustomFileSystemInfo customFileSystemInfo = (CustomFileSystemInfo) map.get(key);
                
                String realPath = customFileSystemInfo.getUri();
                
                String realPathProtocol = CustomFileSystem.resolveProtocol(realPath);
                
                if(protocol.equalsIgnoreCase(realPathProtocol)){
                    return true;
                }
            }
            
            // also match registered protocol types
            Iterator typeIterator = CustomFileSystem.getProtocolTypes().keySet().iterator();
            Map typeMap = CustomFileSystem.getProtocolTypes();
            while(typeIterator.hasNext()){
                Object key = typeIterator.next();
                String realProtocol = (String) typeMap.get(key);
                
                if(protocol.equalsIgnoreCase(realProtocol)){
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Percent-decodes a URL as UTF-8. A URL that is not well encoded is returned as it is.
     */
    public static String decodeUrl(String url) {
        // URLDecoder also turns + into a space, so "a+b%20c" becomes "a b c". A bad or cut-off
        // escape such as "%zz" or "100%" raises IllegalArgumentException, and the input is
        // returned as it is.
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }
    
    /**
     * True when the path lies in one of the folders listed, separated by '|', in
     * tfo.fixeddrive.exemption.paths. Letter case is ignored, as on Windows drives.
     */
    public static boolean isExemptPath(String path) {
        // The property is read on every call, so a value set at run time applies at once; if the
        // property or the path is null, nothing is exempt.
        String folders = System.getProperty("tfo.fixeddrive.exemption.paths");
        if (path == null || folders == null) {
            return false;
        }
        String[] list = folders.split("\\|");
        for (int i = 0; i < list.length; i++) {
            String folder = list[i].trim();
            // Matching is by lowercased string prefix: with "C:\Shared|D:\Docs", the path
            // "c:\shared\a.doc" matches the first entry. Blank entries, as in "A||B", are skipped
            // because an empty prefix would match every path.
            if (folder.length() > 0 && path.toLowerCase().startsWith(folder.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
    
    public static String encodeBase64(String encodeString) {
        
        // The bytes come from the platform's default charset; a null argument throws
        // NullPointerException.
        return base64Encoder.encode(encodeString.getBytes());
    }
}
