/*
 * Supplies CJK-aware font family lists. It swaps some family names for Latin substitutes under
 * Korean and Japanese locales, and it orders names so those containing CJK characters come first.
 * It also maps Java logical font names to physical faces and hands font creation to FontFactory.
 * The constructor fills the substitute tables and the static logical-name map, so mapLogicalName
 * returns null for every name until an instance exists. getSortedFamilyNames builds its ordering
 * once from getFamilyNames, using the private character tests, and caches it in sortedFamilyNames.
 */
package com.tf.common.font;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

public final class CjkFontManager extends DefaultFontManager {

    /**
     * Maps a family name to the Latin name that replaces it in getAvailableFamilyNames; it holds
     * three entries.
     */
    HashMap fontSubstitutes = new HashMap(5);

    /**
     * Names replaced under a Korean locale; only two of the three substitute keys are here, so the
     * third is never swapped for Korean.
     */
    HashSet traditionalChineseNames = new HashSet(5);

    /**
     * Names replaced under a Japanese locale; it holds all three keys of fontSubstitutes, so every
     * lookup made for it finds a value.
     */
    HashSet cjkFontNames = new HashSet(5);

    // Java's logical font names and the physical fonts they stand for.
    private static final HashMap logicalFontMap = new HashMap(8);

    /**
     * True when the default locale's language is ko, ja or zh.
     */
    boolean cjkLocale = false;

    public CjkFontManager() {
        fontSubstitutes.put("細明體", "MingLiu");
        fontSubstitutes.put("新細明體", "PMingLiu");
        fontSubstitutes.put("굴림체", "GulimChe");
        traditionalChineseNames.add("細明體");
        traditionalChineseNames.add("新細明體");
        cjkFontNames.add("細明體");
        cjkFontNames.add("新細明體");
        cjkFontNames.add("굴림체");
        
        // The map is static, so each new instance puts the same five pairs again, which leaves its
        // contents unchanged.
        logicalFontMap.put("Dialog", "Arial");
        logicalFontMap.put("DialogInput", "Courier New");
        logicalFontMap.put("Monospaced", "Courier New");
        logicalFontMap.put("Serif", "Times New Roman");
        logicalFontMap.put("SansSerif", "Arial");
    
        // Only the language code is compared, so any region variant of ko, ja or zh counts.
        String lang = Locale.getDefault().getLanguage();
        if ("ko".equals(lang) || "ja".equals(lang) || "zh".equals(lang)) {
            cjkLocale = true;
        }
    }

    /**
     * Returns a list of all font family names that are supported in a specific Locale.
     * 
     * @param loc Locale for which available font family names will be localized
     */
    public String[] getAvailableFamilyNames(Locale loc) {
        // The array from the environment is edited in place and returned. For languages other than
        // ko and ja it comes back unchanged. Under ko, only the two names in
        // traditionalChineseNames are replaced, by MingLiu or PMingLiu, while the third key stays
        // as listed.
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontNames = ge.getAvailableFontFamilyNames(loc);
        String lang = loc.getLanguage();
        for (int i = (fontNames.length - 1); i >= 0; i--) {
            if (lang.equals("ko")) {
                if (traditionalChineseNames.contains(fontNames[i])) {
                    fontNames[i] = (String) fontSubstitutes.get(fontNames[i]);
                }
            } else if (lang.equals("ja")) {
                if (cjkFontNames.contains(fontNames[i])) {
                    fontNames[i] = (String) fontSubstitutes.get(fontNames[i]);
                }
            }
        }
        
        return fontNames;
    }

    public final String[] getSortedFamilyNames() {
        // Names starting with CJK characters come first, then names containing CJK
        // characters, then all others; each group is sorted on its own.

        if (sortedFamilyNames == null) {
            // getFamilyNames is inherited; the result built below is cached, so later calls return
            // the same array without regrouping.
            String[] fontNames = getFamilyNames();
            // divide into three groups
            Vector cjkTops = new Vector();
            Vector cjkOthers = new Vector();
            Vector others = new Vector();
            // Example: a name whose first character is Hangul goes to cjkTops, a Latin name with a
            // kana character later on goes to cjkOthers, and a fully Latin name goes to others.
            for (int i = 0; i < fontNames.length; ++i) {
                if (containsCjk(fontNames[i])) {
                    if (startsWithCjk(fontNames[i])) {
                        cjkTops.addElement(fontNames[i]);
                    } else {
                        cjkOthers.addElement(fontNames[i]);
                    }
                } else {
                    others.addElement(fontNames[i]);
                }
            }
            Object[] tArray = cjkTops.toArray();
            Object[] cArray = cjkOthers.toArray();
            Object[] oArray = others.toArray();
            // Arrays.sort uses String natural order, which compares UTF-16 code units, so
            // upper-case Latin sorts before lower-case.
            Arrays.sort(tArray);
            Arrays.sort(cArray);
            Arrays.sort(oArray);
            // The groups are joined by offset: after the first loop i equals tArray.length, and
            // after the second j equals cArray.length. Example: groups of 2, 3 and 4 names fill
            // slots 0-1, 2-4 and 5-8 of a nine-element array.
            fontNames = new String[tArray.length + cArray.length + oArray.length];
            int i = 0;
            for (i = 0; i < tArray.length; ++i) {
                fontNames[i] = (String) tArray[i];
            }
            int j;
            for (j = 0; j < cArray.length; ++j) {
                fontNames[i + j] = (String) cArray[j];
            }
            for (int k = 0; k < oArray.length; ++k) {
                fontNames[i + j + k] = (String) oArray[k];
            }
            sortedFamilyNames = fontNames;
        }
        return sortedFamilyNames;
    }

    // True if the character lies in a CJK, Hangul or Kana block.
    private static boolean isCjkChar(char ch) {
        // UnicodeBlock.of works on a single char, so a surrogate half falls in a surrogate block
        // and is never counted as CJK.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
        if (ub == Character.UnicodeBlock.CJK_COMPATIBILITY ||
            ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS ||
            ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
            ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
            ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
            ub == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO ||
            ub == Character.UnicodeBlock.HANGUL_JAMO ||
            ub == Character.UnicodeBlock.HANGUL_SYLLABLES ||
            ub == Character.UnicodeBlock.HIRAGANA ||
            ub == Character.UnicodeBlock.KATAKANA ||
            ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS  ||
            ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
            return true;
        }
        return false;
    }

    private static boolean containsCjk(String fontName) {
        if (fontName == null) {
            return false;
        }
        // An empty name has no characters to test and yields false.
        int len = fontName.length();
        for (int i = 0; i < len; ++i) {
            char ch = fontName.charAt(i);
            if (isCjkChar(ch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called only after containsCjk returned true, which needs at least one character, so
     * charAt(0) cannot fail on that path.
     */
    private static boolean startsWithCjk(String fontName) {
        // Do not check null pointer of fontName. It should have a value.
        char ch = fontName.charAt(0);
        if (isCjkChar(ch)) {
            return true;
        }
        return false;
    }

    public static String mapLogicalName(String name) {
        // Returns null for any name other than the five logical ones.
        return (String) logicalFontMap.get(name);
    }

    public Font createFont(FontDescriptor desc) {
        // Creation does not use the tables above; it goes straight to FontFactory.
        return FontFactory.createFont(desc);
    }
}
