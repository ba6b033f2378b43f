/*
 * Exercises the resource helpers and IniProperties. It covers locale fallback in ResourceLoader,
 * the three ways CommonUIResources hands back its bundle, and the exceptions ResourceBundleBase
 * throws for an absent key or bundle. It ends with a save-then-load round trip of an INI file. The
 * INI path sits in a subdirectory of the temporary folder that does not exist beforehand, so the
 * saved values can only be read back if save creates it.
 */
package com.tf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceBundleBaseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bundleOfAnotherLocaleFallsBackToTheBaseFile() {
        // The expected text is the base file's value, so under Locale.KOREA the lookup has to fall
        // back to the base bundle for this key.
        ResourceLoader.initResources(Locale.KOREA);
        assertEquals("Windows Bitmap (*.bmp)", ResourceLoader.getString("IDS_IMGFILETYPE_BMP"));
    }

    @Test
    public void commonUIBundleLoadsThroughEachCall() {
        assertNotNull(CommonUIResources.getCommonUIResource());
        assertNotNull(CommonUIResources.getCommonUIResource(this));
        assertNotNull(CommonUIResources.getCommonUIResource(getClass()));
    }

    @Test
    public void missingKeyAndMissingBundleThrow() {
        ResourceBundleBase bundle = ResourceBundleBase.getBundle(
                "com.tf.common.util.resources.CommonUtilResource", Locale.US, getClass().getClassLoader());
        try {
            // An absent key must throw MissingResourceException rather than return null; fail()
            // catches a silent return.
            bundle.getString("NO_SUCH_KEY");
            fail();
        } catch (MissingResourceException expected) {
        }
        try {
            // An absent bundle throws the same exception, here with a null class loader passed in.
            ResourceBundleBase.getBundle("com.tf.common.util.resources.NoSuchBundle", Locale.US, null);
            fail();
        } catch (MissingResourceException expected) {
        }
    }

    @Test
    public void iniFileWrittenIsReadBackByAFreshInstance() {
        String path = new File(folder.getRoot(), "sub/common-ui.ini").getPath();
        IniProperties ini = new IniProperties(path, "Common.UI");
        ini.setInt("Common.UI", "FileDialog.Size.Width", 640);
        ini.setInt("Other", "x", -3);
        ini.save();

        IniProperties fresh = new IniProperties(path, "Common.UI");
        fresh.load();
        assertEquals(640, fresh.getInt("Common.UI", "FileDialog.Size.Width"));
        assertEquals(-3, fresh.getInt("Other", "x"));
        // A key that was never set reads back as 0 rather than raising an error.
        assertEquals(0, fresh.getInt("Common.UI", "unset"));
    }
}
