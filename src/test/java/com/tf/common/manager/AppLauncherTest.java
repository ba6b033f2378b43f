/*
 * Drives AppEnvironment.openNamedDocument with two Application classes and watches AppManager's
 * registry. A second document of the same class reaches the window already open, a different class
 * gets its own application and window, and disposing a window drops its application. Each fake
 * application records its openings in one shared list, which shows which window a document
 * reached.
 */
package com.tf.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.tf.common.api.Application;
import com.tf.common.api.Document;

public class AppLauncherTest {

    /** Records every document opened, as "window:path". */
    static final Vector opened = new Vector();

    public static class DocApp implements Application {
        final JFrame frame = new JFrame();

        public boolean quit(int mode) {
            frame.dispose();
            return true;
        }

        public int getType() {
            return 0;
        }

        public Window getWindow() {
            return frame;
        }

        public Document getDocument() {
            return null;
        }

        public Document open(String path) {
            // The frame's hash code identifies the window, so two entries with the same prefix
            // reached the same DocApp.
            opened.add(frame.hashCode() + ":" + path);
            return null;
        }

        public Document open(File f) {
            return open(f.getPath());
        }

        public boolean canOpen() {
            return true;
        }
    }

    /**
     * Unchanged except for its class name, so opening under it asks for a different application.
     */
    public static class OtherApp extends DocApp {
    }

    /**
     * Polls up to 100 times at 100 ms for count entries, then drains the event queue with an empty
     * invokeAndWait so that queued work has run before the exact count is checked; an extra entry
     * also fails.
     */
    private static void awaitOpened(int count) throws Exception {
        for (int i = 0; i < 100 && opened.size() < count; i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals(count, opened.size());
    }

    private static String windowOf(int index) {
        String entry = (String) opened.get(index);
        // The prefix before the first colon is the hash code, which never contains a colon itself,
        // even when negative.
        return entry.substring(0, entry.indexOf(':'));
    }

    @Test
    public void secondDocumentOfAnIdReusesItsWindow() throws Exception {
        AppEnvironment env = AppEnvironment.getInstance();
        AppManager manager = AppManager.getInstance();
        try {
            env.openNamedDocument("a.doc", DocApp.class.getName());
            awaitOpened(1);
            Application first = manager.getAppAt(0);
            assertTrue(first.getWindow().isVisible());

            env.openNamedDocument("b.doc", DocApp.class.getName());
            awaitOpened(2);
            // Still one application: the second document went to the DocApp already registered.
            assertEquals(1, manager.getCount());
            assertEquals(windowOf(0), windowOf(1));
            assertTrue(((String) opened.get(1)).endsWith(":b.doc"));

            env.openNamedDocument("c.xls", OtherApp.class.getName());
            awaitOpened(3);
            assertEquals(2, manager.getCount());
            assertTrue(!windowOf(2).equals(windowOf(0)));
            assertNotSame(first, manager.getAppAt(1));

            // Closing a window takes its application out of the registry.
            final Window win = first.getWindow();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    win.dispose();
                }
            });
            // An empty round on the event queue after dispose lets the window-closed handling run
            // before the count is read.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            assertEquals(1, manager.getCount());
            assertSame(OtherApp.class, manager.getAppAt(0).getClass());
        } finally {
            // Both objects are singletons, so they are quit and shut down even after a failed
            // assertion, which would otherwise leave windows and applications behind.
            manager.quitAll();
            env.shutdown();
        }
    }
}
