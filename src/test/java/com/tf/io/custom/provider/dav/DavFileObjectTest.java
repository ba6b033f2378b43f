/*
 * Runs one file through the dav provider against a server at 127.0.0.1. The steps are folder
 * creation, write and read, listing, locking, saving under the lock, release, rename and deletion.
 * Before each test, the server's /dav/ prefix is registered as a dav file system with a user and
 * ticket. Afterwards, every registration is cleared.
 */
package com.tf.io.custom.provider.dav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.com.IMain;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.CustomFileSystemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Plain WebDAV through a registered "dav" file system, against stubs/nos-server.
 */
public class DavFileObjectTest {

    static final String ROOT = "http://127.0.0.1:" + System.getProperty("nos.server.port", "18080") + "/dav/";

    private final IMain main = new IMain() {};

    @Before
    public void register() {
        // Registers ROOT under protocol dav with display name WebDAV and the user and ticket the
        // server accepts.
        CustomFileSystemInfo.addCustomFileSystemInfo(ROOT, "", "dav", "true", "WebDAV", "user1", true, "ticket1");
    }

    @After
    public void unregister() {
        CustomFileSystem.getFileSystemInfos().clear();
    }

    private static String read(String url) throws Exception {
        return new String(XFUtil.readAllBytes(new XFile(url)), "UTF-8");
    }

    @Test
    public void listWriteReadRenameLockSaveUnlockDelete() throws Exception {
        XFile folder = new XFile(ROOT + "job");
        assertTrue(folder.makeDirectory());
        // The parent is given with a trailing slash, the folder form of its URL.
        XFile file = new XFile(new XFile(ROOT + "job/"), "a.txt");
        XFUtil.writeBytes(file, "first".getBytes("UTF-8"));
        assertEquals("first", read(ROOT + "job/a.txt"));
        assertArrayEquals(new String[] {"a.txt"}, new XFile(ROOT + "job/").list());

        XFile locked = new XFile(ROOT + "job/a.txt");
        XFUtil.lockFile(main, locked);
        // Locking stores a value in XFUtil's map, keyed by the absolute path, and releasing
        // removes it.
        assertNotNull(XFUtil.getValue(main, locked.getAbsolutePath()));
        // The lock holder can still save while its own lock is held.
        XFUtil.writeBytes(locked, "saved while locked".getBytes("UTF-8"));
        assertEquals("saved while locked", read(ROOT + "job/a.txt"));
        XFUtil.releaseFile(main, locked);
        assertNull(XFUtil.getValue(main, locked.getAbsolutePath()));

        assertTrue(locked.renameTo(new XFile(ROOT + "job/b.txt")));
        assertFalse(new XFile(ROOT + "job/a.txt").exists());
        assertTrue(new XFile(ROOT + "job/b.txt").deleteFile());
        // The emptied folder is deleted last and then checked to be gone.
        assertTrue(new XFile(ROOT + "job/").deleteFile());
        assertFalse(new XFile(ROOT + "job/").exists());
    }
}
