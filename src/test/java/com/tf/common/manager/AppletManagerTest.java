package com.tf.common.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import javax.tools.ToolProvider;

import org.junit.Assert;
import org.junit.Test;

/**
 * Runs AppletPage with the browser stand-in of stubs/browser. JDK 17's own module holds
 * netscape.javascript, so the stand-in is compiled without it and AppletPage, the library and the
 * stand-in are loaded by a loader that sees no platform modules.
 */
public class AppletManagerTest {

    private static URL locationOf(Class c) {
        return c.getProtectionDomain().getCodeSource().getLocation();
    }

    @Test
    public void appletsRegisterAndReachThePageScripts() throws Exception {
        File stubs = new File("target/browser-stub");
        stubs.mkdirs();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-Xlint:none",
                "-XDsuppressNotes", "--limit-modules", "java.se", "-d", stubs.getPath(),
                "stubs/browser/BrowserHost.java", "stubs/browser/netscape/javascript/JSObject.java"));
        URLClassLoader loader = new URLClassLoader(new URL[] { stubs.toURI().toURL(),
                locationOf(AppletManager.class), locationOf(AppletManagerTest.class), locationOf(Assert.class) }, null);
        ((Runnable) loader.loadClass(AppletPage.class.getName()).newInstance()).run();
        loader.close();
    }
}
