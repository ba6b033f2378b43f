package com.tf.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class SystemEnvTest {

    @Test
    public void foldersAreMadeUnderTheConfiguredPlaces() throws Exception {
        File tmp = Files.createTempDirectory("env").toFile().getCanonicalFile();
        String home = System.getProperty("user.home");
        System.setProperty("tfo.user-config-directory", new File(tmp, "config").getPath());
        System.setProperty("tfo.home", tmp.getPath());
        try {
            SystemEnv env = new SystemEnv();
            assertEquals(new File(tmp, "config/temp").getPath(), env.getTempDirectory());
            assertEquals(new File(tmp, ".thinkfree/package/spinfo.dat").getPath(), env.getSpinfoPath());
            assertTrue(new File(tmp, ".thinkfree/package").isDirectory());

            // On the Mac the configuration lives in the user's preferences.
            System.clearProperty("tfo.user-config-directory");
            System.setProperty("user.home", tmp.getPath());
            assertEquals(new File(tmp, "Library/Preferences/" + MacSystemEnv.DEFAULT_PREFS_FOLDER).getPath(),
                    new MacSystemEnv().getUserConfigDirectory());
        } finally {
            System.setProperty("user.home", home);
            System.clearProperty("tfo.user-config-directory");
            System.clearProperty("tfo.home");
        }
    }
}
