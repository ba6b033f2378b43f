package com.tf.io.custom.provider.abstractHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;

import org.junit.After;
import org.junit.Test;

/**
 * The probe of a plain http URL, against stubs/nos-server.
 */
public class AbstractHttpFileObjectTest {

    static final String SERVER = "127.0.0.1:" + System.getProperty("nos.server.port", "18080");

    @After
    public void unregister() {
        CustomFileSystem.getFileSystemInfos().clear();
    }

    @Test
    public void theProbeSettlesOnDavOrHttpAndReadsWithBasicAuth() throws Exception {
        XFile page = new XFile("http://user1:ticket1@" + SERVER + "/pub/hello.txt");
        assertEquals("hello over http\n", new String(XFUtil.readAllBytes(page), "UTF-8"));
        assertEquals("http", CustomFileSystem.resolveProtocol("http://" + SERVER + "/pub/hello.txt"));

        XFile folder = new XFile("http://user1:ticket1@" + SERVER + "/dav/");
        assertTrue(folder.isDirectory());
        assertEquals("dav", CustomFileSystem.resolveProtocol("http://" + SERVER + "/dav/a.txt"));
        // A child of the probed folder is made by its dav peer.
        XFUtil.writeBytes(new XFile(folder, "probe.txt"), "x".getBytes("UTF-8"));
        assertTrue(new XFile(folder, "probe.txt").deleteFile());

        assertFalse(new XFile("http://user1:wrong@" + SERVER + "/pub/hello.txt").exists());
    }
}
