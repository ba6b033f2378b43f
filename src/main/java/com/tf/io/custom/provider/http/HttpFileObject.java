/*
 * A read-only file object for a plain HTTP URL. The private init method lazily opens one
 * URLConnection, adds a User-Agent and any registered Basic credentials, and reads the status line
 * to decide existence. getInputStream, exists and length all call init first and share that
 * connection. Writes, moves and renames all report failure or return null, and getAbsolutePath
 * normalizes the raw location for display and for credential lookup.
 */
package com.tf.io.custom.provider.http;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.HttpUtils;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpFileObject extends CustomFileObject {
    /**
     * Turns true only after init finishes without throwing, so a failed attempt is retried on the
     * next call.
     */
    private boolean initialized;

    private boolean fileExists;

    private URLConnection connection;

    private URL url;

    protected String location;

    public HttpFileObject(String path) throws IOException {
        super(path);
        location = path;
    }

    /**
     * The child path is plain concatenation of the root's absolute path and path, with no
     * separator added.
     */
    public HttpFileObject(FileObject root, String path) throws IOException {
        this(root.getAbsolutePath() + path);
        this.parent = root;
    }

    public InputStream getInputStream() throws IOException {
        init();
        // Returns the stream of the same connection whose status init already read.
        return connection.getInputStream();
    }

    public boolean exists() {
        try {
            init();
        } catch (IOException e) {
            // Any I/O failure while connecting is reported as the file not existing.
            return false;
        }
        return fileExists;
    }

    public boolean canWrite() {
        return false;
    }

    public boolean canRead() {
        return true;
    }

    @Override
    public File getCanonicalFile() {
        return this;
    }

    @Override
    public String getPathSeparator() {
        return null;
    }

    @Override
    public boolean moveTo(FileObject dest) {
        return false;
    }

    @Override
    public FileObject getParentObject() {
        return null;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return null;
    }

    @Override
    public void close() throws IOException {

    }

    @Override
    public int compareTo(File obj) {
        return 0;
    }

    @Override
    public File getParentFile() {
        return null;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public boolean isTraversable() {
        return isDirectory();
    }

    @Override
    public boolean isFile() {
        return true;
    }

    @Override
    public boolean isAbsolute() {
        return true;
    }

    @Override
    public String getCanonicalPath() {
        return getAbsolutePath();
    }

    @Override
    public long length() {
        long len = 0;
        try {
            init();
            // This is -1 when the server sends no length, while an IOException leaves the value at
            // 0.
            len = connection.getContentLength();
        } catch (IOException e) {
            /* ignore */
        }
        return len;
    }

    @Override
    public String getAbsolutePath() {
        String loc = location.replaceAll("\t", "");
        if(loc == null){
            loc = location;
        }
        return loc.replaceAll(" ", "%20").replaceAll("\\+", "%20");
    }

    @Override
    public String getParent() {
        String tmp = getAbsolutePath();
        String[] split = tmp.split("/");
        if (split.length == 3) {
            if (!tmp.endsWith("/")) {
                tmp = tmp + "/";
            }
        } else {
            if (!tmp.endsWith("/")) {
                tmp = tmp.substring(0, tmp.lastIndexOf("/"));
            }
        }
        return tmp;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    private void init() throws IOException {
        if (!initialized) {
            fileExists = false;
            // The connection uses the encoded raw location, while credential lookup below uses
            // getAbsolutePath.
            String loc = XFUtil.encodeUrlPath(location);
            url = new URL(loc);
            connection = url.openConnection();
            connection.setUseCaches(false);
            connection.addRequestProperty("User-Agent", "Mozilla/4.0 (Thinkfree/Online)");
            // Credentials are looked up by the URL without user info, with '\' turned into '/'.
            // Authorization is added only for a non-empty user name.
            String registered = HttpUtils.getUrlWithoutUserInfo(getAbsolutePath()).replace('\\', '/');
            String userName = CustomFileSystemInfo.getUserName(registered);
            String password = CustomFileSystemInfo.getPassword(registered);
            if (userName != null && !userName.equals("")) {
				String auth = userName + ":" + password;
				connection.addRequestProperty("Authorization", "Basic " + HttpUtils.encodeBase64(auth));
            }
            // Reading header field 0 sends the request. When no status line comes back, the array
            // {"404","404"} makes the code 404.
            String statusLine = connection.getHeaderField(0);
            String[] headerField = null;
            if(statusLine!= null){
            	headerField =statusLine.split(" ");
            }else{
            	headerField =new String[]{"404","404"};
            }
            // An unparsable code keeps 404 and the file counts as missing. "HTTP/1.1 200 OK" gives
            // 200, so the file exists.
            int code = 404;
            try {
                code = Integer.parseInt(headerField[1]);
            } catch (NumberFormatException e) {
            	if (DebugLog.enabled) { 
            		e.printStackTrace();
                }
            }
            if (code >= 200 && code < 300) {
                fileExists = true;
            }
        }
        // Set even for a non-2xx status, so a missing file is not checked again on this object.
        initialized = true;
    }

    @Override
    public boolean renameTo(File dest) {
        return false;
    }
}
