/*
 * Tests the nos web-folder provider against a server at 127.0.0.1. Before each test /nos/ is
 * registered through tf.custom.protocols, and afterwards every registration is cleared. Files
 * under the user's home are written, read, listed, locked, renamed and deleted through XFile and
 * XFUtil. A separate WebdavResource client checks the server's own view: its active locks, a lock
 * taken by another client, and a readable property patched to false. Further tests cover a wrong
 * ticket, credentials taken from the registry or refused, and whether an upload leaves its temp
 * file open in /proc/self/fd.
 */
package com.tf.io.custom.provider.nos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.com.IMain;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.URIException;
import org.apache.webdav.lib.PropertyName;
import org.apache.webdav.lib.WebdavResource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Web folders registered through tf.custom.protocols, against stubs/nos-server.
 */
public class NosFileObjectTest {

    static final String PORT = System.getProperty("nos.server.port", "18080");
    static final String FOLDERS = "http://127.0.0.1:" + PORT + "/nos/";
    /**
     * The home folder under the registered prefix; folder URLs here end in a slash.
     */
    static final String HOME = FOLDERS + "user1/";

    private final IMain main = new IMain() {};

    @Before
    public void register() {
        System.setProperty("tf.custom.protocols", FOLDERS + ",,nos,true,Web folders,user1,ticket1");
        CustomFileSystem.loadCustomProtocols();
    }

    @After
    public void unregister() {
        System.clearProperty("tf.custom.protocols");
        CustomFileSystem.getFileSystemInfos().clear();
    }

    private static String read(String url) throws Exception {
        return new String(XFUtil.readAllBytes(new XFile(url)), "UTF-8");
    }

    /** A path on the server, seen by a client of its own. */
    private static WebdavResource other(String path) throws Exception {
        HttpURL url = new HttpURL("127.0.0.1", Integer.parseInt(PORT), path, null);
        url.setUserinfo("user1", "ticket1");
        // Talks to the server directly, without the registry, so it sees the server's state apart
        // from the XFile side.
        return new WebdavResource(url);
    }

    private static int serverLocks(String path) throws Exception {
        Object[] locks = other(path).lockDiscoveryPropertyFindMethod().getActiveLocks();
        // A null list of active locks counts as zero.
        return locks == null ? 0 : locks.length;
    }

    @Test
    public void listWriteReadRenameLockSaveUnlockDelete() throws Exception {
        XFile home = new XFile(HOME);
        assertTrue(new XFile(home, "docs").makeDirectory());
        XFile file = new XFile(new XFile(HOME + "docs/"), "a.txt");
        XFUtil.writeBytes(file, "first".getBytes("UTF-8"));
        assertEquals("first", read(HOME + "docs/a.txt"));
        // listFiles gives children named by their last path segment.
        assertEquals("a.txt", new XFile(HOME + "docs/").listFiles()[0].getName());

        XFile locked = new XFile(HOME + "docs/a.txt");
        XFUtil.lockFile(main, locked);
        // lockFile takes a real lock on the server, which the separate client counts.
        assertEquals(1, serverLocks("/nos/user1/docs/a.txt"));
        XFUtil.writeBytes(locked, "saved while locked".getBytes("UTF-8"));
        assertEquals("saved while locked", read(HOME + "docs/a.txt"));
        // releaseLock takes the path string and must remove the server's lock.
        XFUtil.releaseLock(main, locked.getAbsolutePath());
        assertEquals(0, serverLocks("/nos/user1/docs/a.txt"));

        assertTrue(locked.renameTo(new XFile(HOME + "docs/b.txt")));
        assertArrayEquals(new String[] {"b.txt"}, new XFile(HOME + "docs/").list());
        assertTrue(new XFile(HOME + "docs/b.txt").deleteFile());
        assertTrue(new XFile(HOME + "docs").deleteFile());
        assertFalse(new XFile(HOME + "docs").exists());
    }

    @Test
    public void aFileLockedByAnotherCannotBeWritten() throws Exception {
        XFile file = new XFile(HOME + "other.txt");
        XFUtil.writeBytes(file, "x".getBytes("UTF-8"));
        WebdavResource other = other("/nos/user1/other.txt");
        // The lock is held by another client, not by this process.
        assertTrue(other.lockMethod());
        try {
            // The other client's lock makes isWritable report false.
            assertFalse(new XFile(HOME + "other.txt").isWritable());
        } finally {
            // Unlocks and deletes even if the assertion fails, so later tests find no leftover
            // lock or file.
            other.unlockMethod();
            new XFile(HOME + "other.txt").deleteFile();
        }
    }

    @Test
    public void aFileTheServerMarksUnreadableCannotBeRead() throws Exception {
        XFUtil.writeBytes(new XFile(HOME + "closed.txt"), "x".getBytes("UTF-8"));
        // Sets the readable property in the nos namespace to false on the server.
        other("/nos/user1/closed.txt").proppatchMethod(new PropertyName(DavResource.NOS_NAMESPACE, "readable"), "false", true);
        try {
            XFUtil.readAllBytes(new XFile(HOME + "closed.txt"));
            fail();
        } catch (IOException expected) {
            // The read fails with this fixed message rather than with the server's own error.
            assertEquals("You do not have permission to read this file.", expected.getMessage());
        } finally {
            new XFile(HOME + "closed.txt").deleteFile();
        }
    }

    @Test
    public void aWrongTicketGivesTheLocalizedNoSuchFileError() throws Exception {
        // Re-registers the same prefix with a wrong ticket, clearing the map first so the entry
        // with the right ticket does not remain.
        System.setProperty("tf.custom.protocols", FOLDERS + ",,nos,true,Web folders,user1,wrong");
        CustomFileSystem.getFileSystemInfos().clear();
        CustomFileSystem.loadCustomProtocols();
        XFile file = new XFile(HOME);
        // With the login refused, the folder appears absent.
        assertFalse(file.exists());
        try {
            XFUtil.readAllBytes(file);
            fail();
        } catch (FileNotFoundException expected) {
            // Reading gives FileNotFoundException with a message starting with this text.
            assertTrue(expected.getMessage().startsWith("No such file or directory:"));
        }
    }

    @Test
    public void missingCredentialsComeFromTheRegistryOrAreRefused() throws Exception {
        // A null user and ticket are filled in from the registered entry for the prefix.
        assertTrue(new NosFileObject(null, HOME, null, null).isDirectory());
        // System properties are copied so the cleared online user and ticket can be restored.
        Properties saved = (Properties) System.getProperties().clone();
        CustomFileSystem.getFileSystemInfos().clear();
        System.clearProperty("tfo.online.user");
        System.clearProperty("tfo.online.ticket");
        try {
            // With no registry entry and no tfo.online.user or tfo.online.ticket, construction
            // throws URIException.
            new NosFileObject(HOME);
            fail();
        } catch (URIException expected) {
        } finally {
            System.setProperties(saved);
        }
    }

    /** The temp files of uploads that this process holds open, from /proc. */
    private static Set<String> openTempFiles() {
        Set<String> open = new HashSet<String>();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String link = Files.readSymbolicLink(fd.toPath()).toString();
                // Upload temp files are recognised by office.io in their path.
                if (link.contains("office.io")) {
                    open.add(link);
                }
            } catch (IOException closedMeanwhile) {
            }
        }
        return open;
    }

    @Test
    public void anUploadLeavesItsTempFileClosed() throws Exception {
        // Taken before the upload, so temp files held open by earlier work are not counted.
        Set<String> before = openTempFiles();
        XFUtil.writeBytes(new XFile(HOME + "t.txt"), "x".getBytes("UTF-8"));
        try {
            Set<String> after = openTempFiles();
            // Any temp file still open after writeBytes returns is left in the difference.
            after.removeAll(before);
            assertEquals(new HashSet<String>(), after);
        } finally {
            new XFile(HOME + "t.txt").deleteFile();
        }
    }
}
