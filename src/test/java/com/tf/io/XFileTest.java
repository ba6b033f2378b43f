/*
 * Walks an XFile through a local file's life: a file URL root, a child directory, a written file,
 * listing, rename and delete. Along the way it checks that absolute paths match java.io.File's. It
 * also checks that the filesystem root has no parent.
 */
package com.tf.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createWriteReadListRenameDelete() throws Exception {
        XFile root = new XFile("file://" + tmp.getRoot().getAbsolutePath());
        XFile dir = new XFile(root, "a");
        assertTrue(dir.makeDirectory());
        assertEquals(new File(tmp.getRoot(), "a").getAbsolutePath(), dir.getAbsolutePath());

        XFile file = new XFile(dir, "x.txt");
        XFUtil.writeBytes(file, "hello".getBytes("UTF-8"));
        assertEquals("hello", new String(XFUtil.readAllBytes(file), "UTF-8"));
        assertEquals(5, file.length());
        assertEquals(dir.getAbsolutePath(), file.getParentFile().getAbsolutePath());

        XFile[] children = dir.listFiles();
        assertEquals(1, children.length);
        assertEquals(file.getAbsolutePath(), children[0].getAbsolutePath());
        // listFiles on a plain file gives an empty array rather than null.
        assertEquals(0, file.listFiles().length);

        XFile moved = new XFile(dir, "y.txt");
        assertTrue(file.renameTo(moved));
        // After renameTo, the same object reports the new path.
        assertEquals(moved.getAbsolutePath(), file.getAbsolutePath());
        assertTrue(moved.exists());
        assertTrue(moved.deleteFile());
        assertFalse(moved.exists());
    }

    @Test
    public void aRootHasNoParent() {
        // Null, not an exception, marks the top of the tree.
        assertNull(new XFile("/").getParentFile());
    }
}
