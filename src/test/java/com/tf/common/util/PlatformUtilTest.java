package com.tf.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

public class PlatformUtilTest {

    /** PlatformUtil loaded anew while os.name is the given name. */
    private static Class platformUtilFor(String osName) throws Exception {
        String saved = System.getProperty("os.name");
        System.setProperty("os.name", osName);
        try {
            URL classes = PlatformUtil.class.getProtectionDomain().getCodeSource().getLocation();
            ClassLoader loader = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader());
            return Class.forName(PlatformUtil.class.getName(), true, loader);
        } finally {
            System.setProperty("os.name", saved);
        }
    }

    private static boolean ask(Class platformUtil, String query) throws Exception {
        return ((Boolean) platformUtil.getMethod(query).invoke(null)).booleanValue();
    }

    @Test
    public void windowsFlavors() throws Exception {
        Class windows11 = platformUtilFor("Windows 11");
        assertTrue(ask(windows11, "isWindowsNtOrXp"));
        assertFalse(ask(windows11, "isWindows9x"));
        Class windows98 = platformUtilFor("Windows 98");
        assertTrue(ask(windows98, "isWindows9x"));
        assertFalse(ask(windows98, "isWindowsNtOrXp"));
        assertTrue(ask(platformUtilFor("Mac OS X"), "isMacOsX"));
    }

    @Test
    public void distributionFromReleaseLines() {
        assertTrue(PlatformUtil.isLinux());
        String saved = PlatformUtil.getDistroInfo();
        PlatformUtil.distroInfo = "null" + "Red Hat Linux release 7.3 (Valhalla)" + "nullnullnullnullnull";
        try {
            assertTrue(PlatformUtil.isRedHat());
            assertTrue(PlatformUtil.isRedHat73());
            assertFalse(PlatformUtil.isRedHat72());
            assertFalse(PlatformUtil.isOtherLinux());
            PlatformUtil.distroInfo = "nullnullnullHancom Linux 3.0nullnullnull";
            assertTrue(PlatformUtil.isHancomLinux());
            assertFalse(PlatformUtil.isRedHat());
        } finally {
            PlatformUtil.distroInfo = saved;
        }
    }
}
