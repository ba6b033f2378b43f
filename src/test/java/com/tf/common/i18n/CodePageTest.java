/*
 * Checks the lookups from Windows code page numbers, LCIDs and language names to Java charset
 * names, and the locale comparison in LocaleManager.
 */
package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

import com.tf.common.filter.CodepageTable;

public class CodePageTest {

    @Test
    public void codePagesMapToCharsets() {
        assertEquals("Cp1252", CodePage.getCharset(1252));
        // A code page given as a string maps the same as the number.
        assertEquals("Cp1252", CodePage.getCharset("1252"));
        assertEquals("KOI8_R", CodePage.getCharset(20866));
        assertEquals("EUC_JP", CodePage.getCharset(20932));
        // A code page with no charset gives null.
        assertNull(CodePage.getCharset(709));
    }

    @Test
    public void lcidsAndLanguagesMapToCharsets() {
        assertEquals("GBK", CodepageTable.getCodepageForLcid((short) 2052));
        assertEquals("Big5", CodepageTable.getCodepageForLcid((short) 1028));
        assertEquals("Cp1252", CodepageTable.getCodepageForLcid((short) 1));
        assertEquals("Cp1251", CodepageTable.getCodepageForLanguage("Bulgarian"));
        // Language names match regardless of case.
        assertEquals("Cp1250", CodepageTable.getCodepageForLanguage("romanian"));
        assertEquals("Cp1256", CodepageTable.getCodepageForLanguage("Urdu"));
    }

    @Test
    public void sameLocaleNeedsTheCountryOnlyWhenGiven() {
        // English without a country matches US English, while two Chinese locales whose countries
        // differ do not match.
        assertTrue(LocaleManager.isSameLocale(Locale.US, Locale.ENGLISH));
        assertFalse(LocaleManager.isSameLocale(Locale.TRADITIONAL_CHINESE, Locale.SIMPLIFIED_CHINESE));
        assertFalse(LocaleManager.isSameLocale(LocaleManager.PORTUGUESE, LocaleManager.BRAZILIAN_PORTUGUESE));
    }
}
