/*
 * Checks that the HelpProvider singleton is a TFHelp that opens help pages in the browser found on
 * PATH, reading that browser's log to see which page it was given. A page is found as the item
 * number plus .html under the directory named by HELP_CODEBASE. Without that property, nothing is
 * opened.
 */
package com.tf.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import com.tf.common.help.HelpProvider;

/** Needs stubs/bin first on PATH: its firefox logs the pages it is given. */
public class TFHelpTest {

	public static File log() {
		String name = System.getenv("STUB_LOG");
		// Falls back to stub-bin.log in the temp directory when STUB_LOG is unset.
		return new File(name != null ? name : System.getProperty("java.io.tmpdir") + "/stub-bin.log");
	}

	public static String read(File f) throws Exception {
		// A log that has not been created yet reads as empty, so the first test can still take a
		// baseline.
		return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
	}

	@After
	public void clear() {
		// Cleared after each test so the no-codebase test never sees a codebase left over.
		System.clearProperty("HELP_CODEBASE");
	}

	@Test
	public void showHelpOpensThePageOfTheItemUnderTheCodebase() throws Exception {
		File dir = Files.createTempDirectory("help").toFile();
		new File(dir, "102.html").createNewFile();
		System.setProperty("HELP_CODEBASE", dir.getPath());
		String before = read(log());

		HelpProvider help = HelpProvider.getInstance();
		assertTrue(help instanceof TFHelp);
		help.showHelp(null, 102);

		// Only the text appended during showHelp is checked.
		String logged = read(log()).substring(before.length());
		assertTrue(logged, logged.startsWith("firefox file:" + dir.getPath() + "/102.html"));
	}

	@Test
	public void withoutACodebaseNothingOpens() throws Exception {
		String before = read(log());
		HelpProvider.getInstance().showHelp(null, 101, 1);
		assertEquals(before, read(log()));
	}
}
