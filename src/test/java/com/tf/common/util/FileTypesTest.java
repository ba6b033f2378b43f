package com.tf.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTypesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void directoriesCompoundFilesAndXml() throws Exception {
        assertTrue(FileTypes.isDirectory(tmp.getRoot().getAbsolutePath()));
        assertFalse(FileTypes.isDirectory(tmp.newFile("a.doc").getAbsolutePath()));

        byte[] compound = { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1, 0 };
        assertTrue(FileTypes.isCompoundStream(new BufferedInputStream(new ByteArrayInputStream(compound))));
        assertTrue(FileTypes.isXmlContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<a/>".getBytes("UTF-8"), "a.txt"));
        assertFalse(FileTypes.isXmlContent("plain text that is long enough\n".getBytes("UTF-8"), "a.txt"));
    }
}
