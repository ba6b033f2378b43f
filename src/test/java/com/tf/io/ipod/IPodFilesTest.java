package com.tf.io.ipod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tf.common.util.PlatformUtil;

/** Runs the three jobs on a copy of the device stand-in in stubs/ipod. */
public class IPodFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File device;

    @Before
    public void copyStandIn() throws Exception {
        device = tmp.newFolder("ipod");
        File iTunes = new File(device, "iPod_Control/iTunes");
        iTunes.mkdirs();
        File[] files = new File("stubs/ipod/iPod_Control/iTunes").listFiles();
        for (int i = 0; i < files.length; i++)
            Files.copy(files[i].toPath(), new File(iTunes, files[i].getName()).toPath());
    }

    @Test
    public void albumPrefsGiveAssignedFlagAndDeviceSerials() throws Exception {
        IPhotoAlbumPrefs prefs = new IPhotoAlbumPrefs(new File(device, IPhotoAlbumPrefs.PREFS_PATH));
        assertTrue(prefs.isAlbumAssigned());
        assertEquals(2, prefs.getAlbumCount());
        assertEquals("001f5b0aff3c9102", prefs.getAlbums()[0].getSerialNum());
        assertTrue(prefs.getAlbums()[0].isAlbumUsed());
        assertFalse(prefs.getAlbums()[1].isAlbumUsed());
    }

    @Test
    public void folderPrefsGiveTheSyncedFolderOnMacAndWindows() throws Exception {
        File file = new File(device, PhotoFolderPrefsFile.PHOTO_PREFS_PATH);
        assertEquals("/Users/me/Pictures/Synced", readOn(PlatformUtil.PLATFORM_MAC, file));
        assertEquals("C:\\Users\\me\\Pictures\\Synced", readOn(PlatformUtil.PLATFORM_WINDOWS, file));
    }

    @Test
    public void folderPrefsReadWholeUnitsAndStopAtTheFileEnd() throws Exception {
        // Windows: a unit with a zero low byte inside the name, then a name without terminator.
        assertEquals("A\uac00B", readOn(PlatformUtil.PLATFORM_WINDOWS,
                prefsFile(new byte[] { 0x41, 0, 0, (byte) 0xac, 0x42, 0, 0, 0 })));
        assertEquals("AB", readOn(PlatformUtil.PLATFORM_WINDOWS, prefsFile(new byte[] { 0x41, 0, 0x42, 0 })));
        // Mac: the last entry has no zero byte after it.
        assertEquals("/a", readOn(PlatformUtil.PLATFORM_MAC,
                prefsFile(new byte[] { 2, '/', 'a', 0, 2, 'x', 'y' })));
    }

    @Test
    public void saveAddsAlbumsInNameOrderAndReplacesTheSameName() throws Exception {
        File file = new File(device, PhotoAlbumsFile.PHOTOS_ALBUMS_PATH);
        PhotoAlbumsFile albums = new PhotoAlbumsFile(file);
        albums.save("Zeta");
        albums.save("Alpha");
        new PhotoAlbumsFile(file).save("Zeta");

        PhotoAlbumsFile reread = new PhotoAlbumsFile(file);
        byte[] data = Files.readAllBytes(file.toPath());
        assertEquals(2, reread.getAlbums().size());
        assertEquals(2, data[12]);
        assertEquals(PhotoAlbumsFile.HEADER_SIZE + 2 * PhotoAlbumsFile.ALBUM_RECORD_SIZE, data.length);
        assertArrayEquals("Alpha".getBytes("UTF-16LE"), Arrays.copyOfRange(data, 84 + 22, 84 + 22 + 10));
        assertArrayEquals("Zeta".getBytes("UTF-16LE"), Arrays.copyOfRange(data, 600 + 22, 600 + 22 + 8));
        assertFalse(new File(file.getPath() + ".tmp").exists());
    }

    @Test
    public void aSaveThatFailsKeepsTheAlbumsFile() throws Exception {
        File file = new File(device, PhotoAlbumsFile.PHOTOS_ALBUMS_PATH);
        byte[] before = Files.readAllBytes(file.toPath());
        char[] name = new char[250];
        Arrays.fill(name, 'a');
        try { new PhotoAlbumsFile(file).save(new String(name)); fail(); } catch (RuntimeException e) { }
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void truncatedFilesGiveIPodException() throws Exception {
        File albums = new File(device, PhotoAlbumsFile.PHOTOS_ALBUMS_PATH);
        byte[] header = Files.readAllBytes(albums.toPath());
        header[12] = 1;
        Files.write(albums.toPath(), header);
        File prefs = new File(device, IPhotoAlbumPrefs.PREFS_PATH);
        Files.write(prefs.toPath(), Arrays.copyOf(Files.readAllBytes(prefs.toPath()), 118));
        File folderPrefs = tmp.newFile();
        Files.write(folderPrefs.toPath(), new byte[50]);

        try { new PhotoAlbumsFile(albums); fail(); } catch (IPodException e) { }
        try { new IPhotoAlbumPrefs(prefs); fail(); } catch (IPodException e) { }
        try { readOn(PlatformUtil.PLATFORM_WINDOWS, folderPrefs); fail(); } catch (IPodException e) { }
    }

    private File prefsFile(byte[] afterHeader) throws Exception {
        File file = tmp.newFile();
        byte[] data = new byte[96 + afterHeader.length];
        System.arraycopy(afterHeader, 0, data, 96, afterHeader.length);
        Files.write(file.toPath(), data);
        return file;
    }

    /** Reads the file as the given platform does, through PlatformUtil's own platform value. */
    private static String readOn(int platform, File file) throws Exception {
        Field field = PlatformUtil.class.getDeclaredField("platform");
        field.setAccessible(true);
        int saved = field.getInt(null);
        field.setInt(null, platform);
        try {
            return new PhotoFolderPrefsFile(file).getDirectory();
        } finally {
            field.setInt(null, saved);
        }
    }
}
