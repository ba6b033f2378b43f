package com.tf.common.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tf.help.TFHelpTest;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JApplet;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

/**
 * Runs AppletPage with the browser stand-in of stubs/browser. JDK 17's own module holds
 * netscape.javascript, so the stand-in is compiled without it and AppletPage, the library and the
 * stand-in are loaded by a loader that sees no platform modules.
 */
public class AppletManagerTest {

    /**
     * The jar or class folder a class was loaded from, used to build the isolated loader's class
     * path.
     */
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
        // Releases the class path files that the loader holds open.
        loader.close();
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets fresh applets.
     */
    private final JApplet host = new JApplet(), document = new JApplet();

    /** The manager of one applet page, closed after each test. */
    private AppletManager openPage() {
        AppletManager.initManager(host);
        AppletManager.initApplication(host, document);
        // After initManager, AppEnvironment's instance is the AppletManager for this page.
        return (AppletManager) AppEnvironment.getInstance();
    }

    @After
    public void closePage() {
        // Runs after every test, passed or failed, so the next test starts with no document applet
        // and none of these properties.
        AppletManager.removeApplet(document);
        System.clearProperty("HELP_CODEBASE");
        System.clearProperty("tfo.additional.info");
        System.clearProperty("tfo.additional.info.servlet");
    }

    @Test
    public void aHostStillStartingHasNoDocument() {
        // Between initManager and initApplication the host has no document yet; initApplication
        // still runs so that closePage has an applet to remove.
        AppletManager.initManager(host);
        assertNull(((AppletManager) AppEnvironment.getInstance()).getActiveDocument());
        AppletManager.initApplication(host, document);
    }

    /** Needs stubs/bin first on PATH: its firefox logs the pages it is given. */
    @Test
    public void helpOpensThePageUnderTheCodebaseOfTheSystemProperties() throws Exception {
        String before = TFHelpTest.read(TFHelpTest.log());
        System.setProperty("HELP_CODEBASE", "http://127.0.0.1:9/help");
        // Topic 102 must open as 102.html under HELP_CODEBASE; the address is checked only in the
        // browser's log.
        openPage().showPopupAt(null, 102);
        String page = "firefox http://127.0.0.1:9/help/102.html", logged = "";
        // The browser may start after showPopupAt returns, so the log is polled for up to ten
        // seconds, reading only what was added after the test began.
        for (int i = 0; i < 200 && !logged.contains(page); i++) {
            Thread.sleep(50);
            logged = TFHelpTest.read(TFHelpTest.log()).substring(before.length());
        }
        assertTrue(logged, logged.contains(page));
    }

    @Test
    public void aFirstPutSendsTheGivenEntriesWithTheNewOne() throws Exception {
        List<String> sent = new Vector<>();
        // Port 0 takes a free port, which is read back for the servlet property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/info", exchange -> {
            sent.add(exchange.getRequestURI().getRawQuery());
            // A length of -1 sends headers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Entries joined by ';', with fields joined by '&', then Base64-encoded, the form that the
        // decoding below reverses.
        System.setProperty("tfo.additional.info", Base64.getEncoder().encodeToString("user&kim&2024-05-01".getBytes()));
        System.setProperty("tfo.additional.info.servlet", "http://127.0.0.1:" + server.getAddress().getPort() + "/info");
        try {
            AppletManager manager = openPage();
            manager.putUserInfo("lang", "ko", "2024-02-03");
            // Checked right after the call, so putUserInfo must have posted exactly once before it
            // returned.
            assertEquals(1, sent.size());
            assertTrue(sent.get(0), sent.get(0).startsWith("info="));
            // The query is info= followed by Base64, and the MIME decoder skips any line breaks in
            // it; the entries are compared as a set, so their order is not checked.
            String info = new String(Base64.getMimeDecoder().decode(sent.get(0).substring(5)));
            assertEquals(new HashSet<>(Arrays.asList("user&kim&2024-05-01", "lang&ko&2024-02-03")),
                    new HashSet<>(Arrays.asList(info.split(";"))));
            assertArrayEquals(new String[] { "ko", "2024-02-03" }, manager.getUserInfo("lang"));
        } finally {
            server.stop(0);
        }
    }
}
