package com.tf.common.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AppletStub;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.Base64;

import javax.swing.JApplet;

import com.tf.common.api.Application;
import com.tf.common.api.Document;

/**
 * Two pages of the stand-in browser, each with a host applet carrying a document applet. Loaded by
 * AppletManagerTest together with the stand-in.
 */
public class AppletPage implements Runnable {

    /**
     * Takes one document: canOpen turns false once open has recorded a path.
     */
    public static class DocApplet extends JApplet implements Application {
        String opened;

        public boolean quit(int mode) {
            return true;
        }

        public int getType() {
            return 0;
        }

        public Window getWindow() {
            return null;
        }

        public Document getDocument() {
            return null;
        }

        public Document open(String path) {
            opened = path;
            return null;
        }

        public Document open(File f) {
            return open(f.getPath());
        }

        public boolean canOpen() {
            return opened == null;
        }
    }

    /**
     * BrowserHost sits in the default package and is compiled only when the test runs, so it is
     * found by name and built reflectively around the page's code base.
     */
    private static AppletStub page(URL base) throws Exception {
        return (AppletStub) Class.forName("BrowserHost").getConstructor(new Class[] { URL.class }).newInstance(
                new Object[] { base });
    }

    public void run() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // The seeded user info holds two entries, the second of them for lang.
            System.setProperty("tfo.session.interval", "50");
            System.setProperty("tfo.additional.info",
                    Base64.getEncoder().encodeToString("user&kim&2024-05-01;lang&ko&2024-05-02".getBytes()));
            URL base = new URL("http://localhost/office/");
            AppletStub page1 = page(base), page2 = page(base);
            JApplet host1 = new JApplet(), host2 = new JApplet();
            DocApplet doc1 = new DocApplet(), doc2 = new DocApplet();
            host1.setStub(page1);
            host2.setStub(page2);

            AppletManager.initManager(host1);
            AppletManager.initApplication(host1, doc1);
            AppletManager.initManager(host2);
            AppletManager.initApplication(host2, doc2);
            assertTrue(AppEnvironment.isAppletMode());
            AppletManager manager = (AppletManager) AppEnvironment.getInstance();
            assertTrue(AppletManager.sessionThread.isAlive());

            // setActive is reached by reflection, like BrowserHost itself; marking page 1 inactive
            // must make page 2's host and document the active ones.
            page1.getClass().getMethod("setActive", new Class[] { boolean.class }).invoke(page1,
                    new Object[] { Boolean.FALSE });
            assertSame(host2, manager.getActiveApplet());
            assertSame(doc2, manager.getActiveDocument());
            assertSame(host1, manager.getAppletForDocument(doc1));
            assertSame(doc2, manager.getDocumentAt(1));
            // With page 2 active, the path argument must reach doc2.
            manager.openNamedDocument("report", "/docs/report.doc");
            assertEquals("/docs/report.doc", doc2.opened);

            System.setOut(new PrintStream(printed, true));
            AppletManager.setTitle(doc1, "Report");
            assertTrue(AppletManager.requestConfirm(doc2, true, "Leave?"));
            System.setOut(out);
            assertEquals("JSObject.call fncSetTitle [Report]\nJSObject.call requestConfirm [true, Leave?]\n",
                    printed.toString().replace(System.lineSeparator(), "\n"));

            // The seeded lang entry comes back as the two fields after its key.
            assertArrayEquals(new String[] { "ko", "2024-05-02" }, manager.getUserInfo("lang"));

            // Applet mode lasts while any document applet is still registered; after the last one
            // is removed, the session thread gets two seconds to end.
            AppletManager.removeApplet(doc1);
            assertTrue(AppEnvironment.isAppletMode());
            AppletManager.removeApplet(doc2);
            assertFalse(AppEnvironment.isAppletMode());
            AppletManager.sessionThread.join(2000);
            assertFalse(AppletManager.sessionThread.isAlive());
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Restores System.out even when an assertion fails while output is captured, and
            // clears the properties set above.
            System.setOut(out);
            System.clearProperty("tfo.session.interval");
            System.clearProperty("tfo.additional.info");
        }
    }
}
