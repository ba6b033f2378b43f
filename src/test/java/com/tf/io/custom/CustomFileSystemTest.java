/*
 * Tests CustomFileSystem's ACL rules and its registry of custom URL prefixes. An ACL file is
 * written to a temp file, named by tf.acl.file.system and loaded. Drive types come from a
 * DriveView that is swapped in by reflection for AbstractFileSystemView's default instance. After
 * each test the saved view is put back and an empty ACL file is loaded, so no rule leaks into
 * other tests. The protocol test registers one prefix through tf.custom.protocols and removes that
 * entry from the info map afterwards.
 */
package com.tf.io.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.common.filesystem.AbstractFileSystemView;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CustomFileSystemTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The default view found by installView and put back by restore; it stays null when no test
     * installed a view.
     */
    private Object savedView;

    /** A view that reports the drive types it is given, by path. */
    static class DriveView extends AbstractFileSystemView {
        /**
         * Maps absolute path strings to drive type codes.
         */
        Map types = new HashMap();
        public boolean isHiddenFile(XFile f) { return false; }
        public XFile[] listRoots(boolean refresh) { return new XFile[0]; }
        public int getDriveType(String path) {
            Integer type = (Integer) types.get(path);
            // Paths absent from the map report DRIVE_UNKNOWN.
            return type == null ? DRIVE_UNKNOWN : type.intValue();
        }
    }

    private DriveView installView() throws Exception {
        // Forces the default instance to exist first, so the value saved below is the real default
        // rather than null.
        AbstractFileSystemView.getDefault();
        Field f = AbstractFileSystemView.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        savedView = f.get(null);
        DriveView view = new DriveView();
        f.set(null, view);
        return view;
    }

    private void loadAcl(String text) throws IOException {
        File acl = tmp.newFile();
        FileWriter w = new FileWriter(acl);
        w.write(text);
        w.close();
        System.setProperty("tf.acl.file.system", acl.getAbsolutePath());
        CustomFileSystem.loadAclSettings();
    }

    @After
    public void restore() throws Exception {
        if (savedView != null) {
            Field f = AbstractFileSystemView.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, savedView);
        }
        // Loading an empty ACL file clears every rule the test set.
        loadAcl("");
        System.clearProperty("tf.acl.file.system");
    }

    @Test
    public void savesFollowTheAclFileByDriveType() throws Exception {
        DriveView view = installView();
        String fixed = new File(tmp.getRoot(), "fixed.txt").getAbsolutePath();
        String other = new File(tmp.getRoot(), "other.txt").getAbsolutePath();
        String cd = new File(tmp.getRoot(), "cd.txt").getAbsolutePath();
        String usb = new File(tmp.getRoot(), "usb.txt").getAbsolutePath();
        // Only fixed, cd and usb get a drive type; other falls through to DRIVE_UNKNOWN.
        view.types.put(fixed, Integer.valueOf(3));
        view.types.put(cd, Integer.valueOf(5));
        view.types.put(usb, Integer.valueOf(2));
        // As the assertions show, 2 refuses and 1 allows, and the cd rule overrides the general
        // removable one for that drive type.
        loadAcl("save.local = 2\nsave.removable = 2\nsave.removable.cd = 1\n");

        assertFalse(CustomFileSystem.isAclAllowed(fixed));
        // A path of unknown drive type matches no rule and is allowed.
        assertTrue(CustomFileSystem.isAclAllowed(other));
        assertTrue(CustomFileSystem.isAclAllowed(cd));
        assertFalse(CustomFileSystem.isAclAllowed(usb));

        // A refused path gives the invalid object, and so do its children.
        XFile refused = new XFile(fixed);
        // On a refused path, the XFile behaves as an invalid object that does not exist and lists
        // nothing.
        assertFalse(refused.exists());
        assertEquals(0, refused.listFiles().length);
        try {
            XFUtil.writeBytes(refused, new byte[1]);
            fail();
        } catch (IOException expected) {
        }
        // The refused write leaves no file on disk.
        assertFalse(new File(fixed).exists());
        assertFalse(new XFile(refused, "child").exists());
    }

    @Test
    public void registeredUrisChooseTheProvider() {
        // Comma-separated fields: the URL prefix, a subpath, the protocol name, a flag and the
        // display name.
        System.setProperty("tf.custom.protocols", "http://localhost/web/,docs/,nos,true,Documents");
        try {
            CustomFileSystem.loadCustomProtocols();
            // URLs under the registered prefix and subpath resolve to its protocol, percent
            // escapes included.
            assertEquals("nos", CustomFileSystem.resolveProtocol("http://localhost/web/docs/a%20b.doc"));
            // Other http URLs fall to abstractHttp, while plain paths and unknown schemes resolve
            // to null.
            assertEquals("abstractHttp", CustomFileSystem.resolveProtocol("http://elsewhere/a.doc"));
            assertNull(CustomFileSystem.resolveProtocol("/tmp/a.doc"));
            assertNull(CustomFileSystem.resolveProtocol("unknown:/a.doc"));
            assertEquals("Documents", CustomFileSystemInfo.getRootDisplayName("http://localhost/web/docs/a.doc"));
            // A URL under no registered prefix has the empty root path.
            assertEquals("", CustomFileSystemInfo.getRootPath("http://elsewhere/a.doc"));
        } finally {
            // The info map is keyed by prefix, so removing that key undoes the registration.
            CustomFileSystem.getFileSystemInfos().remove("http://localhost/web/");
            System.clearProperty("tf.custom.protocols");
        }
    }
}
