package com.tf.io.custom.provider.dav;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.Property;
import org.apache.webdav.lib.WebdavResource;

/**
 * A resource on a WebDAV server, as DavFileObject reads and changes it.
 */
public class DavFile extends WebdavResource {

    private String href;

    public DavFile(HttpURL url) throws HttpException, IOException {
        super(url);
    }

    public DavFile(HttpURL url, int action, int depth) throws HttpException, IOException {
        super(url, action, depth);
    }

    protected DavFile(HttpClient client) {
        super(client);
    }

    /**
     * Children found by a listing are DavFiles too.
     */
    protected WebdavResource createWebdavResource(HttpClient client) {
        DavFile child = new DavFile(client);
        child.setProxy(proxyHost, proxyPort);
        child.setProxyCredentials(proxyCredentials);
        return child;
    }

    protected void processProperty(Property property) {
        if (httpURL == null) {
            href = property.getOwningURL();
        }
        super.processProperty(property);
    }

    /**
     * Slide names a listed child by the last segment of its href, which is empty for a folder's
     * href ending in '/'; the child takes the path of its href instead.
     */
    public void setHttpURL(HttpURL url, int action, int depth) throws HttpException, IOException {
        if (href != null) {
            url.setEscapedPath(href.startsWith("/") ? href : URIUtil.getPath(href));
            href = null;
        }
        super.setHttpURL(url, action, depth);
    }

    /**
     * The children by name, with their properties.
     */
    DavFileTable listFiles() throws HttpException, IOException {
        DavFileTable table = new DavFileTable();
        WebdavResource[] children = listWebdavResources();
        for (int i = 0; i < children.length; i++) {
            table.put(children[i].getName(), children[i]);
        }
        return table;
    }
}
