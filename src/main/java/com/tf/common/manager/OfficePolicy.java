/*
 * Holds client file-access permissions and server host names as string properties, with a built-in
 * default table beneath any values read by load and written back by save. Each single permission
 * check reads one key and returns true only when its value is exactly "true"; the combined checks
 * AND several of these together. One shared object is created when the class initialises and is
 * handed out by getInstance. The profile and help codebase come from AppEnvironment instead of
 * these settings.
 */
package com.tf.common.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;

public class OfficePolicy {
    protected static final String defaultNfsServerHostname = "Default NFS Server Hostname";

    protected static final String defaultProfile = "DefaultProfile";

    protected static final String defaultAddressBookServerHostname = "Default Address Book Server Hostname";

    protected static final String clientsReadLocalFileSystem = "clients read a local file system";

    protected static final String clientsWriteLocalFileSystem = "clients write a local File System";

    protected static final String clientsDeleteLocalFileSystem = "clients delete a local file system";

    protected static final String helpCodebase = "HELP_CODEBASE";

    protected static final String clientsAccessLocalFileSystem = "clients access a local file system";

    protected static final String clientsReadRemoteFileSystem = "clients read a remote file system";

    protected static final String clientsWriteRemoteFileSystem = "clients write a remote File System";

    protected static final String clientsDeleteRemoteFileSystem = "clients delete a remote file system";

    protected static final String clientsAccessRemoteFileSystem = "clients access a remote file system";

    protected static final String homeFile = "HOMEFILE";

    protected Properties settings;

    /**
     * Built eagerly during class initialisation, so getInstance needs no lazy creation step.
     */
    protected static OfficePolicy instance = new OfficePolicy();

    protected Hashtable table;

    protected Object lock;

    protected boolean initialized = false;

    protected OfficePolicy() {
        // Passing the defaults as the parent table makes getProperty fall back to them for keys
        // that loaded data lacks, while store in save writes only keys set directly on this
        // object.
        settings = new Properties(defaultProperties());
    }

    /**
     * No default is set for the access-local key, so canAccessLocalFiles, and with it
     * canModifyLocalFiles, returns false until loaded settings supply "true" for that key.
     */
    protected Properties defaultProperties() {
        Properties settings = new Properties();
        settings.put(clientsReadLocalFileSystem, "true");

        settings.put(clientsReadLocalFileSystem, "true");
        settings.put(clientsWriteRemoteFileSystem, "true");
        settings.put(clientsReadRemoteFileSystem, "true");
        settings.put(clientsDeleteLocalFileSystem, "true");

        settings.put(clientsWriteLocalFileSystem, "true");
        settings.put(clientsReadLocalFileSystem, "true");
        settings.put(defaultAddressBookServerHostname, "203.0.113.10");

        settings.put(defaultNfsServerHostname, "203.0.113.10");

        return settings;
    }

    public String getProfile() {
        AppEnvironment env = AppEnvironment.getInstance();
        if (env != null) {
            return env.getProperty(defaultProfile);
        }

        return null;
    }

    public void load(java.io.InputStream stream) throws java.io.IOException {
        // Adds or replaces keys in this object's own table; keys absent from the stream still
        // answer from the defaults, and a second load merges over the first without clearing it.
        settings.load(stream);
    }

    public void save(java.io.OutputStream stream) {
        // Any failure while storing is printed and not rethrown, so callers receive no signal of
        // whether the stream was written.
        try {
            settings.store(stream, "Example Suite Policy File");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static OfficePolicy getInstance() {
        return instance;
    }

    public String getNfsServerHost() {
        return settings.getProperty(defaultNfsServerHostname);
    }

    public String getAddressBookServerHost() {
        return settings.getProperty(defaultAddressBookServerHostname);
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean canUseRemoteFiles() {
        // The comparison in each check is case-sensitive: if loaded data sets the remote-write key
        // to "TRUE", canWriteRemoteFiles returns false and so does this method.
        return canReadLocalFiles() && canWriteRemoteFiles() && canReadRemoteFiles();
    }

    public boolean canReadLocalFiles() {
        return "true".equals(settings.getProperty(clientsReadLocalFileSystem));
    }

    public boolean canWriteRemoteFiles() {
        return "true".equals(settings.getProperty(clientsWriteRemoteFileSystem));
    }

    public boolean canReadRemoteFiles() {
        return "true".equals(settings.getProperty(clientsReadRemoteFileSystem));
    }

    public boolean canModifyLocalFiles() {
        return canDeleteLocalFiles() && canWriteLocalFiles() && canAccessLocalFiles();
    }

    public void setEnabled(boolean value) {
    }

    public boolean canDeleteLocalFiles() {
        return "true".equals(settings.getProperty(clientsDeleteLocalFileSystem));
    }

    public boolean canWriteLocalFiles() {
        return "true".equals(settings.getProperty(clientsWriteLocalFileSystem));
    }

    public boolean canAccessLocalFiles() {
        return "true".equals(settings.getProperty(clientsAccessLocalFileSystem));
    }

    public String getHelpCodebase() {
        return AppEnvironment.getInstance().getProperty(helpCodebase);
    }
}
