/*
 * Checks which font manager each locale gets, and which text needs a fallback font.
 */
package com.tf.common.font;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

public class FontUtilTest {

    @Test
    public void cjkLanguagesGetTheCjkManager() {
        assertTrue(FontUtil.createFontManager(Locale.JAPANESE) instanceof CjkFontManager);
        assertTrue(FontUtil.createFontManager(Locale.TRADITIONAL_CHINESE) instanceof CjkFontManager);
        assertTrue(FontUtil.createFontManager(Locale.GERMAN) instanceof PlatformFontManager);
    }

    @Test
    public void textAboveLatin1NeedsAFallbackFont() {
        // A Latin-1 letter and a private-use code need no fallback, while the two Han characters
        // do.
        assertFalse(FontUtil.analyzeText("Caf\u00e9 \uf041").needsFallbackFont());
        assertTrue(FontUtil.analyzeText("MS \u660e\u671d").needsFallbackFont());
    }
}
