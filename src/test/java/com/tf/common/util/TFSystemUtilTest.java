/*
 * Tests TFSystemUtil's calls out to desktop programs by reading what the programs found first on
 * PATH write to the file named by STUB_LOG. Each test records the log's length as a mark before
 * its call and reads only the bytes appended after it, so output from earlier tests does not
 * matter. A browser launch is read back at once, while mail composition is polled for up to 10
 * seconds. Other tests cover the ACL check on hyperlinks, file-name token rules and the X resource
 * for multi-click time.
 */
package com.tf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.io.custom.CustomFileSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs with stubs/bin first on PATH and STUB_LOG set (pom.xml). */
public class TFSystemUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by every test, which all append to it, so tests compare offsets rather than whole
     * contents.
     */
    private static File log;

    @BeforeClass
    public static void useStandIns() {
        // Points tfo.home at the build directory before any test reaches TFSystemUtil.
        System.setProperty("tfo.home", "target");
        log = new File(System.getenv("STUB_LOG"));
    }

    /** Lines the stand-ins logged after mark, waiting up to 10 s for the first. */
    private static String loggedSince(long mark, boolean wait) throws Exception {
        // Polls every 100 ms, at most 100 times, until the log grows past mark; with wait false
        // the loop body never runs.
        for (int i = 0; wait && i < 100 && log.length() <= mark; i++) {
            Thread.sleep(100);
        }
        // Nothing appended since mark reads as the empty string, which is what a refused open is
        // compared with.
        if (log.length() <= mark) {
            return "";
        }
        RandomAccessFile in = new RandomAccessFile(log, "r");
        // Reads exactly the appended tail; the int cast limits this to logs under 2 GB.
        byte[] bytes = new byte[(int) (in.length() - mark)];
        in.seek(mark);
        in.readFully(bytes);
        in.close();
        // The trim drops the trailing newline so a logged line compares directly with the expected
        // command.
        return new String(bytes, "UTF-8").trim();
    }

    @Test
    public void opensUrlWithNonAsciiPathInBrowser() throws Exception {
        long mark = log.length();
        assertTrue(TFSystemUtil.open("http://localhost/\uBB38\uC11C/\uBCF4\uACE0 1.html?q=\u00E9"));
        // ASCII letters, '/', '?' and '=' pass through, the space becomes %20, and each non-ASCII
        // character becomes its UTF-8 bytes in lowercase hex.
        assertEquals("firefox http://localhost/%eb%ac%b8%ec%84%9c/%eb%b3%b4%ea%b3%a0%201.html?q=%c3%a9",
                loggedSince(mark, false));
    }

    @Test
    public void urlRefusedByAclIsNotOpened() throws Exception {
        File acl = tmp.newFile();
        FileWriter w = new FileWriter(acl);
        // Sets hyperlink.open to 2, which the assertions below show keeps the browser from being
        // started.
        w.write("hyperlink.open = 2\n");
        w.close();
        System.setProperty("tf.acl.file.system", acl.getPath());
        CustomFileSystem.loadAclSettings();
        try {
            long mark = log.length();
            // open still returns true when refused, so only the empty log tells the two cases
            // apart.
            assertTrue(TFSystemUtil.open("http://localhost/refused.html"));
            assertEquals("", loggedSince(mark, false));
        } finally {
            // Truncating the ACL file and reloading it clears the rule so later tests are not
            // refused.
            new FileWriter(acl).close();
            CustomFileSystem.loadAclSettings();
            System.clearProperty("tf.acl.file.system");
        }
    }

    @Test
    public void sendsFileByMailAsAttachment() throws Exception {
        File file = tmp.newFile("report.txt");
        long mark = log.length();
        TFSystemUtil.sendFileByMail(file);
        // The attachment is passed as a file URL of the canonical path, wrapped in single quotes.
        assertEquals("thunderbird -compose attachment='file://" + file.getCanonicalPath() + "'",
                loggedSince(mark, true));
        mark = log.length();
        TFSystemUtil.sendMail("kim@example.com", "Report", file);
        // With a recipient and a subject, both come before the attachment, separated by commas.
        assertEquals("thunderbird -compose to='kim@example.com',subject='Report',attachment='file://"
                + file.getCanonicalPath() + "'", loggedSince(mark, true));
    }

    @Test
    public void heapSizeIsLeftAloneOutsideThePlugIn() {
        System.clearProperty("deployment.user.extdir");
        // With deployment.user.extdir cleared, the call only has to return without error; nothing
        // else is asserted.
        TFSystemUtil.ensureHeapSize(1 << 20);
    }

    @Test
    public void fileNameTokens() {
        assertTrue(TFSystemUtil.isSingleToken("report 2.doc"));
        assertFalse(TFSystemUtil.isSingleToken("a/b.doc"));
        assertFalse(TFSystemUtil.isSingleToken("tab\there"));
        assertFalse(TFSystemUtil.isSingleToken(""));
        // Reserved characters such as <, *, > and ? are dropped and the result trimmed, so " <a*b>
        // c? " becomes "ab c".
        assertEquals("ab c", TFSystemUtil.removeReservedChars(" <a*b> c? "));
    }

    @Test
    public void multiClickTimeGoesToXResources() throws Exception {
        TFSystemUtil.setMultiClickTime(450);
        // Reads back the X resource database; if several *multiClickTime lines appear, the last
        // one wins.
        Process query = Runtime.getRuntime().exec(new String[] { "xrdb", "-query" });
        BufferedReader in = new BufferedReader(new InputStreamReader(query.getInputStream()));
        String line;
        String found = null;
        while ((line = in.readLine()) != null) {
            if (line.startsWith("*multiClickTime:")) {
                found = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        assertEquals("450", found);
    }
}
