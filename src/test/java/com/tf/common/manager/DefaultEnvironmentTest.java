package com.tf.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;

import org.junit.Test;

import com.tf.common.util.IniProperties;

public class DefaultEnvironmentTest {

    @Test
    public void saveSettingsSavesRegisteredIniFiles() throws Exception {
        File file = File.createTempFile("settings", ".ini");
        file.delete();
        IniProperties ini = new IniProperties(file.getPath(), "view");
        ini.setInt("view", "zoom", 150);

        AppEnvironment.getInstance().saveSettings();

        IniProperties read = new IniProperties(file.getPath(), "view");
        read.load();
        assertEquals(150, read.getInt("view", "zoom"));
        file.delete();
    }

    @Test
    public void centredLocationLiesInTheWorkArea() {
        AppEnvironment env = AppEnvironment.getInstance();
        Rectangle area = env.getBounds();
        Point p = env.getCenteredLocation(new Dimension(100, 60));
        assertEquals(area.x + (area.width - 100) / 2, p.x);
        assertEquals(area.y + (area.height - 60) / 2, p.y);
        assertTrue(area.contains(p));
    }
}
