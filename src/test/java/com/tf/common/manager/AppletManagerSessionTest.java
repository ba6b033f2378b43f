/*
 * Starts an applet page against a local web-folder server and checks that the keep-alive writes
 * tmp_refresh in the user's folder and then writes it again with a larger number. The server port
 * comes from the nos.server.port property, 18080 by default, and the session settings are passed
 * as system properties before initManager runs.
 */
package com.tf.common.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JApplet;

import org.junit.Test;

import com.tf.io.XFUtil;
import com.tf.io.XFile;

/**
 * The applet environment's keep-alive against the web-folder server of stubs/nos-server.
 */
public class AppletManagerSessionTest {

    /** The file's text, or "0" when read in the middle of a rewrite. */
    private static String read(XFile file) {
        try {
            return new String(XFUtil.readAllBytes(new XFile(file.getPath())), "UTF-8");
        } catch (Exception e) {
            // Any failure reads as 0, the value the loops below treat as not yet written.
            return "0";
        }
    }

    @Test
    public void keepAliveRewritesTmpRefreshInTheUsersWebFolder() throws Exception {
        String server = "127.0.0.1:" + System.getProperty("nos.server.port", "18080");
        // The server makes the user's folder with the product folder and the file.
        XFile refresh = new XFile("http://user1:ticket1@" + server + "/tfwebdav/user1/.thinkfree/tmp_refresh");
        assertTrue(refresh.exists());

        System.setProperty("tfo.online.url", server);
        System.setProperty("tfo.online.user", "user1");
        System.setProperty("tfo.online.ticket", "ticket1");
        // A 100 ms interval, so both writes the test waits for can come within its ten-second
        // loops of 200 sleeps of 50 ms.
        System.setProperty("tfo.session.interval", "100");
        JApplet host = new JApplet(), document = new JApplet();
        try {
            AppletManager.initManager(host);
            AppletManager.initApplication(host, document);
            String first = "0";
            for (int i = 0; i < 200 && first.equals("0"); i++) {
                Thread.sleep(50);
                first = read(refresh);
            }
            assertFalse("tmp_refresh was not written", first.equals("0"));
            String second = first;
            // Waits up to ten more seconds for a value that differs from the first and is not a
            // failed read; that value must then parse as a larger number.
            for (int i = 0; i < 200 && (second.equals(first) || second.equals("0")); i++) {
                Thread.sleep(50);
                second = read(refresh);
            }
            assertTrue("tmp_refresh was not rewritten", Long.parseLong(second) > Long.parseLong(first));
        } finally {
            AppletManager.removeApplet(document);
            // Only the interval is cleared; the online URL, user and ticket stay set for later
            // tests in the same JVM.
            System.clearProperty("tfo.session.interval");
        }
    }
}
