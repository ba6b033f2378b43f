package com.tf.io.custom.provider.abstractHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

/**
 * The probe of a plain http URL, against stubs/nos-server.
 */
public class AbstractHttpFileObjectTest {

    /**
     * Defaults to 18080 when nos.server.port is not set.
     */
    static final String PORT = System.getProperty("nos.server.port", "18080");
    static final String SERVER = "127.0.0.1:" + PORT;

    @After
    public void unregister() {
        System.clearProperty("tf.custom.protocols");
        // Clearing the whole map also drops the entries that the probes made resolvable.
        CustomFileSystem.getFileSystemInfos().clear();
    }

    @Test
    public void theProbeSettlesOnDavOrHttpAndReadsWithBasicAuth() throws Exception {
        XFile page = new XFile("http://user1:ticket1@" + SERVER + "/pub/hello.txt");
        assertEquals("hello over http\n", new String(XFUtil.readAllBytes(page), "UTF-8"));
        // The lookup is made without user info and still finds the protocol the read settled on.
        assertEquals("http", CustomFileSystem.resolveProtocol("http://" + SERVER + "/pub/hello.txt"));

        XFile folder = new XFile("http://user1:ticket1@" + SERVER + "/dav/");
        assertTrue(folder.isDirectory());
        // Any URL under the probed folder now resolves to dav.
        assertEquals("dav", CustomFileSystem.resolveProtocol("http://" + SERVER + "/dav/a.txt"));
        // A child of the probed folder is made by its dav peer.
        XFUtil.writeBytes(new XFile(folder, "probe.txt"), "x".getBytes("UTF-8"));
        assertTrue(new XFile(folder, "probe.txt").deleteFile());

        // A wrong password makes the page look absent rather than throwing.
        assertFalse(new XFile("http://user1:wrong@" + SERVER + "/pub/hello.txt").exists());
    }

    @Test
    public void aFolderWithUserInfoUnderAWebFolderHasWebFolderChildren() throws Exception {
        // Registers /nos/ as a nos web folder, with the user and ticket as the trailing fields.
        System.setProperty("tf.custom.protocols", "http://" + SERVER + "/nos/,,nos,true,Web folders,user1,ticket1");
        CustomFileSystem.loadCustomProtocols();
        String home = "http://user1:ticket1@" + SERVER + "/nos/user1/";
        XFile homeFolder = new XFile(home);
        assertTrue(homeFolder.isDirectory());
        // A child of a folder addressed with user info under the registered prefix is created
        // through the web-folder provider.
        assertTrue(new XFile(homeFolder, "x").makeDirectory());
        XFile folder = new XFile(home + "x/");
        assertTrue(folder.isDirectory());
        XFile file = new XFile(folder, "a.txt");
        XFUtil.writeBytes(file, "web".getBytes("UTF-8"));
        assertEquals("web", new String(XFUtil.readAllBytes(new XFile(folder, "a.txt")), "UTF-8"));
        assertArrayEquals(new String[] {"a.txt"}, folder.list());
        assertTrue(file.renameTo(new XFile(folder, "b.txt")));
        assertTrue(new XFile(folder, "b.txt").deleteFile());
        assertArrayEquals(new String[0], folder.list());
        // Cleans up so a rerun against the same server starts without the folder.
        assertTrue(new XFile(home + "x/").deleteFile());
    }

    /** The inodes of this process's sockets to the server, from /proc. */
    private static Set<String> serverSockets() throws Exception {
        // /proc writes addresses as hex ip:port, so the port is formatted as four upper-case hex
        // digits, for example 18080 becomes :46A0.
        String port = String.format(":%04X", Integer.parseInt(PORT));
        Set<String> toServer = new HashSet<String>();
        for (String table : new String[] {"/proc/net/tcp", "/proc/net/tcp6"}) {
            // A table absent on this system, such as tcp6 without IPv6, is read as empty.
            for (String line : new File(table).exists() ? Files.readAllLines(Paths.get(table)) : new HashSet<String>()) {
                String[] f = line.trim().split("\\s+");
                // Field 2 is the remote address and field 9 the inode, so matching the remote port
                // picks sockets to the server.
                if (f[2].endsWith(port)) {
                    // Written in the form that /proc/self/fd links show, so the two sets can be
                    // compared.
                    toServer.add("socket:[" + f[9] + "]");
                }
            }
        }
        Set<String> mine = new HashSet<String>();
        // Keeps only sockets held by this process, since the tables list every process's
        // connections.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            // A descriptor closed while the directory is listed is skipped.
            try {
                String link = Files.readSymbolicLink(fd.toPath()).toString();
                if (toServer.contains(link)) {
                    mine.add(link);
                }
            } catch (IOException closedMeanwhile) {
            }
        }
        return mine;
    }

    @Test
    public void theProbeLeavesNoConnectionOpen() throws Exception {
        String page = "http://user1:ticket1@" + SERVER + "/pub/hello.txt";
        // A first probe loads the classes, so that no collection is likely to close a socket.
        new AbstractHttpFileObject(page).getPathSeparator();
        // The baseline is taken after the first probe, so only sockets opened by the second probe
        // can remain after the difference.
        Set<String> before = serverSockets();
        new AbstractHttpFileObject(page).getPathSeparator();
        Set<String> after = serverSockets();
        // Anything left here is a connection the second probe kept open.
        after.removeAll(before);
        assertEquals(new HashSet<String>(), after);
    }

    @Test
    public void theParentOfAFolderIsTheFolderAbove() throws Exception {
        // The parent drops the last segment and keeps the trailing slash.
        assertEquals("http://" + SERVER + "/dav/", new AbstractHttpFileObject("http://" + SERVER + "/dav/a/").getParent());
    }
}
