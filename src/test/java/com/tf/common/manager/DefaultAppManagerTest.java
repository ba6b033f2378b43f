package com.tf.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DefaultAppManagerTest {

    static class Refusing extends AppLauncherTest.DocApp {
        public boolean quit(int mode) {
            return false;
        }
    }

    @Test
    public void registryFindsCleansUpAndQuitsByName() {
        DefaultAppManager manager = new DefaultAppManager();
        AppLauncherTest.DocApp a1 = new AppLauncherTest.DocApp();
        AppLauncherTest.DocApp a2 = new AppLauncherTest.DocApp();
        AppLauncherTest.DocApp b = new Refusing();
        a2.frame.setLocation(40, 50);
        manager.register(a1, "write");
        manager.register(b, "calc");
        manager.register(a2, "write");

        assertSame(a1, manager.findOpenApp("write"));
        assertNull(manager.findOpenApp("show"));
        assertEquals(a2.frame.getLocation(), manager.getLocationFor("write"));

        manager.cleanUp("write");
        assertEquals(1, manager.getCount());
        assertNull(manager.findOpenApp("write"));

        // The first application that refuses to quit stops quitAll.
        assertFalse(manager.quitAll());
        assertSame(b, manager.getAppAt(0));

        manager.addPersistent(b);
        manager.addPersistent(b);
        assertTrue(manager.isPersistent(b));
        manager.removePersistent(b);
        assertFalse(manager.isPersistent(b));
        b.frame.dispose();
    }
}
