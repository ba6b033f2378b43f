/*
 * Exercises UnixFileSystemView against the real file system: the single root, the home and
 * documents folders, and hidden-file detection by name, plus the safe names from FileSystemUtil.
 */
package com.tf.common.filesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.filesystem.util.FileSystemUtil;
import com.tf.io.XFile;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnixFileSystemViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rootsSpecialFoldersAndHiddenFiles() throws Exception {
        UnixFileSystemView view = new UnixFileSystemView();
        XFile[] roots = view.listRoots(false);
        assertEquals(1, roots.length);
        assertEquals("/", roots[0].getAbsolutePath());
        assertTrue(roots[0].listFiles().length > 0);

        assertEquals(System.getProperty("user.home"), view.getSpecialFolderPath(AbstractFileSystemView.HOME_KEY));
        // The documents folder follows this system property; it is cleared in finally so it does
        // not leak into other tests.
        System.setProperty("tfo.default-document-directory", tmp.getRoot().getAbsolutePath());
        try {
            // The expected value is the canonical path of the temporary folder, not its absolute
            // path.
            assertEquals(tmp.getRoot().getCanonicalPath(), view.getSpecialFolderPath(AbstractFileSystemView.DOCS_KEY));
        } finally {
            System.clearProperty("tfo.default-document-directory");
        }
        // Once the property is cleared, the plain DOCS key and FileSystemUtil resolve to the same
        // folder.
        assertEquals(view.getSpecialFolderPath("DOCS"), FileSystemUtil.getDocumentsPath());

        // A leading dot marks a file hidden, even though no such file exists on disk.
        assertTrue(view.isHiddenFile(new XFile(new File(tmp.getRoot(), ".hidden").getAbsolutePath())));
        assertFalse(view.isHiddenFile(new XFile(tmp.getRoot().getAbsolutePath())));
    }

    @Test
    public void safeNamesLoseReservedCharacters() {
        // The colon and the question mark are dropped, not replaced.
        assertEquals("ab.doc", FileSystemUtil.toSafeName("a:b?.doc"));
    }
}
