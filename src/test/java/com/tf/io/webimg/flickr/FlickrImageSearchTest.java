package com.tf.io.webimg.flickr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aetrion.flickr.RequestContext;
import com.sun.net.httpserver.HttpServer;
import com.tf.common.util.TFSystemUtil;
import com.tf.io.webimg.ImageItem;
import com.tf.io.webimg.UploadRequest;
import com.tf.io.webimg.WebImageException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs FlickrImageSearch against the service stand-in of stubs/flickr, started here on a free port
 * over a copy of its pictures and reached as the HTTP proxy; the browser is stubs/bin/firefox.
 */
public class FlickrImageSearchTest {

    private static HttpServer server;
    private static Path browserLog;
    private static String[] browserCommands;

    @BeforeClass
    public static void startStandIn() throws Exception {
        File classes = new File("target/flickr-stub");
        classes.mkdirs();
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
                "stubs/flickr/FlickrStub.java"));
        Path pictures = Files.createTempDirectory("flickr");
        File[] files = new File("stubs/flickr/photos").listFiles();
        for (int i = 0; i < files.length; i++) {
            Files.copy(files[i].toPath(), pictures.resolve(files[i].getName()));
        }
        Class stub = new URLClassLoader(new URL[] { classes.toURI().toURL() }).loadClass("FlickrStub");
        server = (HttpServer) stub.getMethod("start", new Class[] { int.class, String.class, String.class, File.class })
                .invoke(null, new Object[] { Integer.valueOf(0), "YOUR_FLICKR_API_KEY", "YOUR_FLICKR_SHARED_SECRET",
                        pictures.toFile() });
        String port = String.valueOf(server.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        browserLog = Files.createTempFile("browser", ".log");
        browserCommands = TFSystemUtil.browserCommands;
        TFSystemUtil.browserCommands = new String[] { "env http_proxy=http://127.0.0.1:" + port + " STUB_LOG="
                + browserLog + " " + new File("stubs/bin/firefox").getAbsolutePath() + " {0}" };
    }

    @AfterClass
    public static void stopStandIn() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        TFSystemUtil.browserCommands = browserCommands;
        server.stop(0);
    }

    @After
    public void signOut() {
        RequestContext.getRequestContext().setAuth(null);
    }

    private static FlickrImageSearch signedIn() {
        FlickrImageSearch search = new FlickrImageSearch();
        assertTrue(search.beginAuthentication(null, null));
        assertTrue(search.checkLogin());
        return search;
    }

    private static String link(ImageItem item) {
        return ((FlickrImageItem) item).getPhotoLink();
    }

    @Test
    public void searchFindsBothWordsWithThumbnailsAndPages() throws Exception {
        FlickrImageSearch search = new FlickrImageSearch();
        ImageItem[] items = search.searchImages("red flower");
        assertEquals(6, items.length);
        assertEquals(1, search.getPages());
        for (int i = 0; i < items.length; i++) {
            assertEquals(75, items[i].getThumbnail().getWidth(null));
            assertNotSame(FallbackImage.getImage(), items[i].getThumbnail());
        }
        ImageItem[] second = search.searchPhotos("red flower", 4, 2, 2);
        assertEquals(2, search.getPages());
        assertEquals(Arrays.asList(new String[] { link(items[4]), link(items[5]) }),
                Arrays.asList(new String[] { link(second[0]), link(second[1]) }));
        assertEquals(0, search.searchImages("").length);
    }

    @Test
    public void downloadWritesTheUrlInTheMargin() throws Exception {
        FlickrImageSearch search = new FlickrImageSearch();
        String url = search.searchImages("poppy")[0].getImageUrl();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(search.downloadImage(url).getData()));
        assertEquals(120 + 20, image.getWidth());
        int dark = 0;
        for (int x = 120; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                dark += (image.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
            }
        }
        assertTrue(dark > 20);
    }

    @Test
    public void signInGoesThroughTheBrowser() throws Exception {
        FlickrImageSearch search = new FlickrImageSearch();
        assertFalse(search.checkLogin());
        search = signedIn();
        assertTrue(new String(Files.readAllBytes(browserLog), "UTF-8").indexOf("/services/auth/") > 0);
        assertEquals("tfuser", search.getUsername());
        search.logout(null);
        assertFalse(search.checkLogin());
    }

    @Test
    public void uploadShowsInMyImages() throws Exception {
        FlickrImageSearch search = signedIn();
        int before = search.getMyImages().length;
        search.upload(new UploadRequest("Sunset over the bay", FlickrImageSearch.PRIVACY_PUBLIC,
                Files.readAllBytes(new File("stubs/flickr/photos/113.jpg").toPath())));
        ImageItem[] mine = search.getMyImages();
        assertEquals(before + 1, mine.length);
        String uploaded = link(search.searchPhotos("sunset", 12, 0, 0)[0]);
        boolean found = false;
        for (int i = 0; i < mine.length; i++) {
            found |= link(mine[i]).equals(uploaded);
        }
        assertTrue(found);
    }

    @Test
    public void signedOutUploadAndOwnImagesFail() throws Exception {
        FlickrImageSearch search = new FlickrImageSearch();
        try {
            search.upload(new UploadRequest("x", FlickrImageSearch.PRIVACY_PUBLIC, new byte[] { 1 }));
            fail();
        } catch (WebImageException e) {
            // refused by the service
        }
        try {
            search.getMyImages();
            fail();
        } catch (WebImageException e) {
            // no sign-in
        }
    }

    @Test
    public void tagsStopAtTen() throws Exception {
        FlickrImageSearch search = new FlickrImageSearch();
        search.searchImages("dahlia");
        String[] tags = search.getPhotoTags(0);
        assertEquals(10, tags.length);
        assertEquals("red", tags[0]);
        assertEquals("nature", tags[9]);
    }
}
