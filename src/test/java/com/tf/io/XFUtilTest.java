/*
 * Tests XFUtil's lock registry on a local file and its per-URL value map. Locking registers the
 * path, looked up here after decodePath. Unlock and relock change write access while the
 * registration stays in place. Release drops the registration, leaves the file writable and keeps
 * what was saved while unlocked.
 */
package com.tf.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.com.IMain;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XFUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * An IMain using only its default methods, enough for the calls that take an owner.
     */
    private final IMain main = new IMain() {};

    @Test
    public void lockUnlockRelockRelease() throws Exception {
        // The name holds a '+', and the registry is always queried by the path after decodePath.
        File plain = tmp.newFile("a+b.txt");
        String path = plain.getAbsolutePath();
        XFile file = new XFile(path);
        assertTrue(XFUtil.isLockable(file));

        XFUtil.lockFile(main, file);
        assertTrue(XFUtil.isLockedPath(XFUtil.decodePath(path)));

        // Unlocked, the file can be written; the lock is still registered.
        XFUtil.unlockPath(main, path);
        assertTrue(file.isWritable());
        XFUtil.writeBytes(file, "saved".getBytes("UTF-8"));
        XFUtil.relockPath(main, path);
        assertTrue(XFUtil.isLockedPath(XFUtil.decodePath(path)));

        XFUtil.releaseFile(main, file);
        assertFalse(XFUtil.isLockedPath(XFUtil.decodePath(path)));
        assertTrue(file.isWritable());
        assertEquals("saved", new String(XFUtil.readAllBytes(file), "UTF-8"));
    }

    @Test
    public void valuesAreFoundUnderTheFormTheyWerePutIn() {
        String url = "http://localhost/web/a%20b.doc";
        XFUtil.putValue(url, "token");
        // The value is found by the exact URL it was stored under, percent escape included.
        assertEquals("token", XFUtil.getValue(main, url));
        XFUtil.removeValue(url);
        // After removeValue, the lookup returns null rather than throwing.
        assertEquals(null, XFUtil.getValue(main, url));
    }
}
