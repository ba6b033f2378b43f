/*
 * Checks ProviderFileObject's own createNewFile and moveTo on a subclass that keeps its content in
 * the local file of the same path. createNewFile must not truncate an existing file. moveTo must
 * carry the content across and remove the source.
 */
package com.tf.io.custom.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProviderFileObjectTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A provider file kept in a local file of the same path. */
    static class Stored extends ProviderFileObject {
        Stored(File file) {
            // The provider path is the local absolute path, so the streams below open that same
            // file.
            super(file.getAbsolutePath());
        }

        public InputStream getInputStream() throws IOException {
            return new FileInputStream(getAbsolutePath());
        }

        public OutputStream getOutputStream() throws IOException {
            return new FileOutputStream(getAbsolutePath());
        }

        public String getPathSeparator() {
            // The local separator keeps path splitting consistent with the absolute path given to
            // super.
            return File.separator;
        }

        /**
         * No stream is held between calls, so there is nothing to close.
         */
        public void close() {
        }
    }

    @Test
    public void existingContentSurvivesCreateNewFileAndMoveTo() throws Exception {
        File a = folder.newFile("a.txt");
        Files.write(a.toPath(), "content".getBytes("UTF-8"));
        // Returns false for an existing file, and the content must be left as it was.
        assertFalse(new Stored(a).createNewFile());
        assertEquals("content", new String(Files.readAllBytes(a.toPath()), "UTF-8"));

        File b = new File(folder.getRoot(), "b.txt");
        // Moving to a path that does not exist yet succeeds.
        assertTrue(new Stored(a).moveTo(new Stored(b)));
        assertFalse(a.exists());
        assertEquals("content", new String(Files.readAllBytes(b.toPath()), "UTF-8"));
    }
}
