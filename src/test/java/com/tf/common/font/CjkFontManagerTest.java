/*
 * Checks the order of CjkFontManager's family list and its mapping from logical font names to
 * Windows face names.
 */
package com.tf.common.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

public class CjkFontManagerTest {

    /**
     * Returns the sort group of a family name. A name with no Han, CJK-block or Hangul character
     * is 2. Otherwise it is 0 when the first character is at or above 0x3000, and 1 when it is
     * below, as with a Latin prefix before CJK text.
     */
    private static int group(String name) {
        boolean cjk = false;
        for (int i = 0; i < name.length(); i++)
            cjk |= Character.UnicodeScript.of(name.charAt(i)) == Character.UnicodeScript.HAN
                || name.charAt(i) >= 0x3000 && name.charAt(i) < 0xa000 || name.charAt(i) >= 0xac00 && name.charAt(i) < 0xd7b0;
        if (!cjk)
            return 2;
        return (name.charAt(0) >= 0x3000) ? 0 : 1;
    }

    // Meaningful where a CJK font is installed (fonts-ipafont-gothic gives "IPAゴシック").
    @Test
    public void sortedFamilyNamesPutCjkNamesFirst() {
        Locale saved = Locale.getDefault();
        // The list is built under a Japanese default locale, which is restored in finally.
        Locale.setDefault(Locale.JAPANESE);
        String[] names;
        try {
            names = new CjkFontManager().getSortedFamilyNames();
        } finally {
            Locale.setDefault(saved);
        }
        assertTrue(names.length > 0);
        for (int i = 1; i < names.length; i++) {
            int g = group(names[i - 1]) - group(names[i]);
            // Neighbours must rise by group, and within a group strictly by String.compareTo, so a
            // duplicate name also fails.
            assertTrue(names[i - 1] + " / " + names[i], g < 0 || g == 0 && names[i - 1].compareTo(names[i]) < 0);
        }
    }

    @Test
    public void logicalNamesMapToWindowsFaces() {
        new CjkFontManager();
        assertEquals("Times New Roman", CjkFontManager.mapLogicalName("Serif"));
        assertEquals("Courier New", CjkFontManager.mapLogicalName("Monospaced"));
        // A name that is not a logical font gets null.
        assertNull(CjkFontManager.mapLogicalName("Arial"));
    }
}
