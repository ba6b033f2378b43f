/*
 * Extends WebdavResource so that one property request per resource also brings the web-folder and
 * ACL properties. setBasicProperties names what to fetch. processProperty sorts each returned
 * property into this class's fields or passes it to the superclass, and keeps the first active
 * lock's details. Listings build DavResource children through createWebdavResource, and setHttpURL
 * gives a listed child the path of the href recorded while its properties were processed. The
 * remaining methods expose the WebdavResource state and the parsed fields under plain names;
 * setReadOnly is the one that writes a property back to the server.
 */
package com.tf.io.custom.provider.nos;

import java.io.IOException;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.Lock;
import org.apache.webdav.lib.Property;
import org.apache.webdav.lib.PropertyName;
import org.apache.webdav.lib.WebdavException;
import org.apache.webdav.lib.WebdavResource;
import org.apache.webdav.lib.properties.LockDiscoveryProperty;
import org.apache.webdav.lib.properties.PropertyFactory;
import org.apache.webdav.lib.properties.ResourceTypeProperty;

/**
 * A web-folder resource on the server. The web-folder properties (colType, revision, lockedBy,
 * readable, writable) are dead properties in NOS_NAMESPACE; the ACL restrictions come as
 * DAV:acl-restrictions. Both are read with the basic properties.
 */
public class DavResource extends WebdavResource {

    public static final String NOS_NAMESPACE = "urn:tf:nos";

    /**
     * These names must match the branches in processProperty; a name fetched here without a branch
     * there is ignored.
     */
    private static final String[] NOS_PROPERTIES = {"colType", "revision", "lockedBy", "readable", "writable"};

    static {
        try {
            // Runs once at class load. It makes PropertyFactory build DAV:acl-restrictions
            // responses as AclProperty objects, which is what processProperty's instanceof test
            // looks for. A failure here makes the class fail to initialize.
            PropertyFactory.register("DAV:", AclProperty.aclRestrictionsName, AclProperty.class);
        } catch (NoSuchMethodException e) {
            throw new WebdavException(e);
        }
    }

    /*
     * No field has an initializer: the super constructor reads the properties before the
     * initializers would run. An unset colType reads as -1, unset readable and writable as true.
     */
    private Integer colType;
    private String revision;
    private String lockedBy;
    private Boolean readable;
    private Boolean writable;
    private String principal;
    private AclProperty restrictions;
    /**
     * lockScope and lockDepth stay 0 and lockOwner null until a lockdiscovery with an active lock
     * is processed.
     */
    private int lockScope;
    private int lockDepth;
    private String lockOwner;
    /**
     * Owning URL recorded while a listed child's properties are processed; setHttpURL uses it once
     * and clears it.
     */
    private String href;

    public DavResource(HttpURL url) throws HttpException, IOException {
        super(url);
    }

    public DavResource(HttpURL url, int action, int depth) throws HttpException, IOException {
        super(url, action, depth);
    }

    protected DavResource(HttpClient client) {
        super(client);
    }

    /**
     * Children found by a listing are DavResources too.
     */
    protected WebdavResource createWebdavResource(HttpClient client) {
        DavResource child = new DavResource(client);
        child.setProxy(proxyHost, proxyPort);
        child.setProxyCredentials(proxyCredentials);
        return child;
    }

    /**
     * Asks for the standard properties, the ACL restrictions and every name in NOS_PROPERTIES
     * together, at the depth the caller gives.
     */
    protected void setBasicProperties(int depth) throws HttpException, IOException {
        Vector names = new Vector();
        names.addElement(DISPLAYNAME);
        names.addElement(GETCONTENTLENGTH);
        names.addElement(GETCONTENTTYPE);
        names.addElement(RESOURCETYPE);
        names.addElement(GETLASTMODIFIED);
        names.addElement(GETETAG);
        names.addElement(LOCKDISCOVERY);
        names.addElement(new PropertyName("DAV:", AclProperty.aclRestrictionsName));
        for (int i = 0; i < NOS_PROPERTIES.length; i++) {
            names.addElement(new PropertyName(NOS_NAMESPACE, NOS_PROPERTIES[i]));
        }
        setNamedProp(depth, names);
    }

    /**
     * Properties the server does not have (status 404) keep their defaults.
     */
    protected void processProperty(Property property) {
        // A null httpURL marks a child made by createWebdavResource that has no URL yet, so its
        // href is kept for setHttpURL. Every property of one response has the same owning URL, so
        // overwriting it is harmless.
        if (httpURL == null) {
            href = property.getOwningURL();
        }
        // Any status other than 200, not only 404, ends processing here, so such a property also
        // never reaches the superclass.
        if (property.getStatusCode() != HttpStatus.SC_OK) {
            return;
        }
        String name = property.getLocalName();
        if (NOS_NAMESPACE.equals(property.getNamespaceURI())) {
            // The value is trimmed first. For example, " 3 " gives colType 3, while "x" leaves
            // colType null, which getColType reads as -1.
            String value = property.getPropertyAsString().trim();
            if (name.equals("colType")) {
                try {
                    colType = Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    colType = null;
                }
            } else if (name.equals("revision")) {
                revision = value;
            } else if (name.equals("lockedBy")) {
                lockedBy = value;
            } else if (name.equals("readable")) {
                // Only "false", in any case, gives false; "0" or an empty value read as true.
                readable = Boolean.valueOf(!value.equalsIgnoreCase("false"));
            } else if (name.equals("writable")) {
                writable = Boolean.valueOf(!value.equalsIgnoreCase("false"));
            }
        } else if (property instanceof AclProperty) {
            restrictions = (AclProperty) property;
            // The restrictions are parsed from the property's XML element before the principal is
            // read from them.
            restrictions.parseRestrictions(property.getElement());
            principal = restrictions.getPrincipal();
        } else {
            super.processProperty(property);
            // The superclass sets lockDiscovery for a LOCKDISCOVERY property, so it is read only
            // after the superclass call and only for that name. Only the first active lock is
            // copied; an empty list leaves the lock fields as they were.
            Lock[] locks = name.equals(LOCKDISCOVERY) ? lockDiscovery.getActiveLocks() : null;
            if (locks != null && locks.length > 0) {
                lockScope = locks[0].getLockScope();
                lockDepth = locks[0].getDepth();
                lockOwner = locks[0].getOwner();
            }
        }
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

    public HttpURL getUrl() {
        return getHttpURL();
    }

    public long getLength() {
        return getGetContentLength();
    }

    public void setLength(long length) {
        setGetContentLength(length);
    }

    public String getEtag() {
        return getGetEtag();
    }

    public void setEtag(String etag) {
        setGetEtag(etag);
    }

    public long getLastModified() {
        return getGetLastModified();
    }

    public void setLastModified(long time) {
        setGetLastModified(time);
    }

    public boolean isHidden() {
        return getIsHidden();
    }

    public void setHidden(boolean hidden) {
        setIsHidden(hidden);
    }

    public void setDisplayName(String displayName) {
        // setDisplayName, setExistence and setResourceType are opened to callers outside the
        // WebdavResource hierarchy, so they can set this state directly.
        super.setDisplayName(displayName);
    }

    public void setOwner(String owner) {
        // Sets the owner field inherited from WebdavResource directly.
        this.owner = owner;
    }

    public void setExistence(boolean exists) {
        super.setExistence(exists);
    }

    public void setResourceType(ResourceTypeProperty resourceType) {
        super.setResourceType(resourceType);
    }

    public boolean isDirectory() {
        return isCollection();
    }

    public String[] listNames() {
        return list();
    }

    public DavResource[] listResources() throws HttpException, IOException {
        WebdavResourceTable table = new WebdavResourceTable();
        WebdavResource[] children = listWebdavResources();
        for (int i = 0; i < children.length; i++) {
            // The children are keyed by name, so two children with the same name keep only one
            // entry.
            table.put(children[i].getName(), children[i]);
        }
        return table.getValues();
    }

    public boolean createFile(String data) throws HttpException, IOException {
        return putMethod(data);
    }

    public boolean delete() throws HttpException, IOException {
        return deleteMethod();
    }

    public boolean makeDirectory() throws HttpException, IOException {
        return mkcolMethod();
    }

    /**
     * @param url the full URL or the path of the destination
     */
    public boolean renameTo(String url) throws HttpException, IOException {
        return moveMethod(URIUtil.getPath(url));
    }

    public boolean lockResource() throws HttpException, IOException {
        return lockMethod();
    }

    public boolean unlockResource() throws HttpException, IOException {
        return unlockMethod();
    }

    /**
     * Drops the lock this user holds on the resource, if any.
     */
    public void releaseResource() throws IOException {
        unlockMethod();
    }

    /**
     * The active locks, as the server reports them now.
     */
    public Lock[] getLocks() {
        try {
            LockDiscoveryProperty discovery = lockDiscoveryPropertyFindMethod();
            Lock[] locks = discovery == null ? null : discovery.getActiveLocks();
            // An empty array instead of null lets callers loop without a check; IO errors are
            // wrapped unchecked.
            return locks == null ? new Lock[0] : locks;
        } catch (IOException e) {
            throw new WebdavException(e);
        }
    }

    /**
     * Reloads the properties, so that the lock state is the server's.
     */
    public void prepareWrite() throws HttpException, IOException {
        refresh();
    }

    /**
     * Marks the resource read-only on the server.
     */
    public void setReadOnly(boolean readOnly) throws HttpException, IOException {
        // The field is updated only when the server reports that the PROPPATCH succeeded, so
        // isWritable does not show a change the server refused.
        if (proppatchMethod(new PropertyName(NOS_NAMESPACE, "writable"), String.valueOf(!readOnly), true)) {
            writable = Boolean.valueOf(!readOnly);
        }
    }

    public int getColType() {
        return colType == null ? -1 : colType.intValue();
    }

    public void setColType(int colType) {
        // The setters from here to the end change only this object's fields; none of them sends a
        // request.
        this.colType = Integer.valueOf(colType);
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    public boolean isReadable() {
        return readable == null || readable.booleanValue();
    }

    public void setReadable(boolean readable) {
        this.readable = Boolean.valueOf(readable);
    }

    public boolean isWritable() {
        return writable == null || writable.booleanValue();
    }

    public void setWritable(boolean writable) {
        this.writable = Boolean.valueOf(writable);
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public AclProperty getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(AclProperty restrictions) {
        this.restrictions = restrictions;
    }

    public int getLockScope() {
        return lockScope;
    }

    public void setLockScope(int lockScope) {
        this.lockScope = lockScope;
    }

    public int getLockDepth() {
        return lockDepth;
    }

    public void setLockDepth(int lockDepth) {
        this.lockDepth = lockDepth;
    }

    public String getLockOwnerName() {
        return lockOwner;
    }

    public void setLockOwner(String lockOwner) {
        this.lockOwner = lockOwner;
    }
}
