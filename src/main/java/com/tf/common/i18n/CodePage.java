/*
 * Translates numeric code pages into Java charset names through a lookup table built on the first
 * getCharset call. It also works out a default code page from the current locale and whether the
 * platform is Mac. Both results are cached in static fields: the map is reused by both getCharset
 * overloads, and the default is computed once. The default is meant to be fed back into
 * getCharset; for example, a Korean locale gives 949 off Mac and 10003 on Mac, and both map to
 * "MS949".
 */
package com.tf.common.i18n;

import com.tf.common.util.PlatformUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * <code>CodePage</code> maps Windows code page numbers to Java charset names
 * and picks a default code page for the current locale and platform.
 */
public class CodePage {
    /**
     * A map containing mapping from the CODE PAGE to the charsets.
     */
    private static HashMap charsetByCodePage = null;

    /**
     * Returns the charset equivalant of the codepage. If the codepage is
     * unknown, it returns <code>null</code>.
     * 
     * @param codepage
     *            the code page whose charset is wanted.
     * @return returns the charset equivalant of the codepage. If the codepage
     *         is unknown, it returns <code>null</code>.
     */
    public static String getCharset(int codepage) {
        // Both overloads build the map lazily on first use, so either may be called first.
        if (charsetByCodePage == null) {
            charsetByCodePage = buildCharsetMap();
        }
        // Returns null both for an absent code page and for one present with a null charset, such
        // as 709, so callers cannot tell the two apart. Example: 1252 gives "Cp1252", while 99
        // gives null.
        return (String) charsetByCodePage.get(new Integer(codepage));
    }

    /**
     * Same as {@link #getCharset(int)} for a code page given as a decimal string.
     */
    public static String getCharset(String codepage) {
        if (charsetByCodePage == null) {
            charsetByCodePage = buildCharsetMap();
        }
        // Integer.valueOf parses a decimal string, so "1252" gives "Cp1252"; a null, blank or
        // non-numeric string throws NumberFormatException instead of returning null.
        return (String) charsetByCodePage.get(Integer.valueOf(codepage));
    }

    /**
     * Build the map of charsets by code page.
     * 
     * @return Returns a map of charsets indexed by the codepage.
     */
    private static HashMap buildCharsetMap() {
        HashMap map = new HashMap(200);
        // Most entries map a number straight to the Java name built from it, such as 437 to
        // "Cp437"; the exceptions below map to a different number or to a named charset.
        map.put(new Integer(37), "Cp037");
        map.put(new Integer(437), "Cp437");
        map.put(new Integer(500), "Cp500");
        map.put(new Integer(708), "ISO8859_6");
        // Null values record code pages that are listed here but have no Java charset; getCharset
        // returns null for them, just as for unknown numbers.
        map.put(new Integer(709), null);
        map.put(new Integer(710), null);
        map.put(new Integer(720), null);
        map.put(new Integer(737), "Cp737");
        map.put(new Integer(775), "Cp775");
        map.put(new Integer(850), "Cp850");

        map.put(new Integer(852), "Cp852");
        map.put(new Integer(855), "Cp855");
        map.put(new Integer(857), "Cp857");
        map.put(new Integer(858), "Cp858");
        map.put(new Integer(860), "Cp860");
        map.put(new Integer(861), "Cp861");
        map.put(new Integer(862), "Cp862");

        map.put(new Integer(863), "Cp863");
        map.put(new Integer(864), "Cp864");
        map.put(new Integer(865), "Cp865");
        map.put(new Integer(866), "Cp866");

        map.put(new Integer(869), "Cp869");
        map.put(new Integer(870), "Cp870");
        map.put(new Integer(874), "MS874"); // Thai
        map.put(new Integer(875), "Cp875");

        // The double-byte pages 932, 936, 949 and 950 use MS-prefixed Java names; for example, 932
        // gives "MS932".
        map.put(new Integer(932), "MS932");
        map.put(new Integer(936), "MS936");
        map.put(new Integer(949), "MS949");
        map.put(new Integer(950), "MS950");

        map.put(new Integer(1026), "Cp1026");

        map.put(new Integer(1047), null);
        // String concatenation yields "Cp1140" through "Cp1149", the same form as the literal
        // names above.
        map.put(new Integer(1140), "Cp" + 1140);
        map.put(new Integer(1141), "Cp" + 1141);
        map.put(new Integer(1142), "Cp" + 1142);
        map.put(new Integer(1143), "Cp" + 1143);
        map.put(new Integer(1144), "Cp" + 1144);
        map.put(new Integer(1145), "Cp" + 1145);
        map.put(new Integer(1146), "Cp" + 1146);
        map.put(new Integer(1147), "Cp" + 1147);
        map.put(new Integer(1148), "Cp" + 1148);
        map.put(new Integer(1149), "Cp" + 1149);
        
        // 1200 and 1201 are UTF-16 in little- and big-endian order without a byte order mark,
        // following the Java charset names.
        map.put(new Integer(1200), "UnicodeLittleUnmarked");
        map.put(new Integer(1201), "UnicodeBigUnmarked");
        map.put(new Integer(1250), "Cp1250");
        map.put(new Integer(1251), "Cp1251");

        map.put(new Integer(1252), "Cp1252");
        map.put(new Integer(1253), "Cp1253");
        map.put(new Integer(1254), "Cp1254");
        map.put(new Integer(1255), "Cp1255");

        map.put(new Integer(1256), "Cp1256");
        map.put(new Integer(1257), "Cp1257");
        map.put(new Integer(1258), "Cp1258");

        map.put(new Integer(1361), "Johab");
        // Mac code pages start at 10000. 10001, 10002, 10003 and 10008 reuse the MS932, MS950,
        // MS949 and MS936 names instead of Mac-specific ones, so the Mac defaults for Japanese and
        // Korean resolve to those charsets.
        map.put(new Integer(10000), "MacRoman");
        map.put(new Integer(10001), "MS932");
        map.put(new Integer(10002), "MS950");
        map.put(new Integer(10003), "MS949");
        map.put(new Integer(10004), "MacArabic");
        map.put(new Integer(10005), "MacHebrew");
        map.put(new Integer(10006), "MacGreek");
        map.put(new Integer(10007), "MacCyrillic");
        map.put(new Integer(10008), "MS936");
        map.put(new Integer(10010), "MacRomania");
        map.put(new Integer(10017), "MacUkraine");
        map.put(new Integer(10021), "MacThai");
        map.put(new Integer(10029), "MacCentralEurope");
        map.put(new Integer(10079), "MacIceland");
        map.put(new Integer(10081), "MacTurkish");
        map.put(new Integer(10082), "MacCroatian");

        map.put(new Integer(12000), null);
        map.put(new Integer(12001), null);
        map.put(new Integer(20000), null);
        map.put(new Integer(20001), null);
        map.put(new Integer(20002), null);
        map.put(new Integer(20003), null);
        map.put(new Integer(20004), null);
        map.put(new Integer(20005), null);
        map.put(new Integer(20105), null);

        map.put(new Integer(20106), null);
        map.put(new Integer(20107), null);
        map.put(new Integer(20108), null);
        map.put(new Integer(20127), "ASCII");
        map.put(new Integer(20261), null);
        map.put(new Integer(20269),  null);
        map.put(new Integer(20273), "Cp273");
        map.put(new Integer(20277), "Cp277");
        map.put(new Integer(20278), "Cp278");
        map.put(new Integer(20280), "Cp280");

        map.put(new Integer(20284), "Cp284");
        map.put(new Integer(20285), "Cp285");
        
        // Some keys point at a charset with a different number: 20290 to Cp930, 20423 to Cp875,
        // 20833 to Cp933, 20880 to Cp1025 and 20905 to Cp1026.
        map.put(new Integer(20290), "Cp930");

        map.put(new Integer(20297), "Cp297");
        map.put(new Integer(20420), "Cp420");
        map.put(new Integer(20423), "Cp875");
        map.put(new Integer(20424), "Cp424");
        map.put(new Integer(20833), "Cp933");
        map.put(new Integer(20838), "Cp838"); 

        map.put(new Integer(20866), "KOI8_R");
        map.put(new Integer(20871), "Cp871"); 

        map.put(new Integer(20880), "Cp1025");
        map.put(new Integer(20905), "Cp1026");
        map.put(new Integer(20924), null);

        // 20932 and 51932 both give "EUC_JP", and 20936 and 51936 both give "EUC_CN".
        map.put(new Integer(20932), "EUC_JP");

        map.put(new Integer(20936), "EUC_CN");
        map.put(new Integer(21025), null);
        map.put(new Integer(21027), null);

        map.put(new Integer(21866), null);
        // The 2859x keys map to ISO8859 names by their last digit, so 28595 gives "ISO8859_5".
        // 28605 gives "ISO8859_15", and 38598 repeats "ISO8859_8".
        map.put(new Integer(28591), "ISO8859_1");
        map.put(new Integer(28592), "ISO8859_2");
        map.put(new Integer(28593), "ISO8859_3");
        map.put(new Integer(28594), "ISO8859_4");
        map.put(new Integer(28595), "ISO8859_5");

        map.put(new Integer(28596), "ISO8859_6");
        map.put(new Integer(28597), "ISO8859_7");
        map.put(new Integer(28598), "ISO8859_8");
        map.put(new Integer(28599), "ISO8859_9");

        map.put(new Integer(28605), "ISO8859_15");
        map.put(new Integer(29001), null);
        map.put(new Integer(38598), "ISO8859_8");
        // Several ISO-2022 numbers share one charset: 50220 through 50222 all give "ISO2022JP",
        // and 50227 and 50229 both give "ISO2022CN".
        map.put(new Integer(50220), "ISO2022JP");
        map.put(new Integer(50221), "ISO2022JP");
        map.put(new Integer(50222), "ISO2022JP");
        map.put(new Integer(50225), "ISO2022KR");
        map.put(new Integer(50227), "ISO2022CN");

        map.put(new Integer(50229), "ISO2022CN");
        // These 509xx keys fall back to the MS double-byte charsets, apart from 50936, which gives
        // "GBK".
        map.put(new Integer(50930), "MS932");
        map.put(new Integer(50931), "MS932");
        map.put(new Integer(50933), "MS949");
        map.put(new Integer(50935), "MS936");
        map.put(new Integer(50936), "GBK");

        map.put(new Integer(50937), "MS950");

        map.put(new Integer(50939), "MS932");
        map.put(new Integer(51932), "EUC_JP");
        map.put(new Integer(51936), "EUC_CN");
        map.put(new Integer(51949), "EUC_KR");
        map.put(new Integer(51950), "EUC_TW");

        map.put(new Integer(52936), "MS936");
        map.put(new Integer(54936), "GB18030");

        // Every number from 57002 to 57011 maps to the single "ISCII91" charset.
        map.put(new Integer(57002), "ISCII91");
        map.put(new Integer(57003), "ISCII91");

        map.put(new Integer(57004), "ISCII91");
        map.put(new Integer(57005), "ISCII91");
        map.put(new Integer(57006), "ISCII91");
        map.put(new Integer(57007), "ISCII91");
        map.put(new Integer(57008), "ISCII91");
        map.put(new Integer(57009), "ISCII91");
        map.put(new Integer(57010), "ISCII91");
        map.put(new Integer(57011), "ISCII91");

        map.put(new Integer(65000),  null);
        // 65001 gives "UTF8", while 65000 above stays null.
        map.put(new Integer(65001), "UTF8");
        
        // 78 is added out of numeric order, which has no effect in a HashMap.
        map.put(new Integer(78), "MS932");

        return map;
    }

    /**
     * -1 marks the default as not yet computed. detectDefaultCodePage never returns -1, so after
     * the first call the cached value is reused.
     */
    private static int defaultCodePage = -1;

    /**
     * @return default code page for the platform.
     */
    public static int getDefaultCodePage() {
        // The locale is read only on the first call, so a later locale change does not alter the
        // cached default.
        if (defaultCodePage == -1) {
            defaultCodePage  = detectDefaultCodePage();
        }
        return defaultCodePage;
    }

    /**
     * Checks the locale against a fixed list in order and returns the code page of the first
     * match. It uses Windows numbers off Mac and Mac numbers on Mac; an unmatched locale falls
     * back to 1252 or 10000.
     */
    private static int detectDefaultCodePage() {
        // This local shadows the static cache of the same name; the caller stores the result.
        int defaultCodePage = 0;
        Locale curLoc = LocaleManager.getLocale();
        if (!PlatformUtil.isMac()) {

            if (LocaleManager.isSameLocale(curLoc, Locale.ENGLISH)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.KOREAN)) {
                defaultCodePage = 949;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.JAPANESE)) {
                defaultCodePage = 932;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.SIMPLIFIED_CHINESE)) {
                defaultCodePage = 936;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.TRADITIONAL_CHINESE)) {
                defaultCodePage = 950;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.CANADA_FRENCH)) {
                // Canadian French is tested before plain French and only off Mac, where it gives
                // 863; the Mac branch has no such case.
                defaultCodePage = 863;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.ICELANDIC)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.TURKISH)) {
                // Turkish, Croatian and Greek get the regional pages 1254, 1250 and 1253. Every
                // other listed locale in this branch gives 1252, the same value as the final
                // fallback.
                defaultCodePage = 1254;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.CROATIAN)) {
                defaultCodePage = 1250;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.PORTUGUESE)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.BRAZILIAN_PORTUGUESE)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.CATALAN)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.ITALIAN)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.FINNISH)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.FRENCH)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.SWEDISH)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.SPANISH)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.GERMAN)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.DUTCH)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.NORWEGIAN)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.DANISH)) {
                defaultCodePage = 1252;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.GREEK)) {
                defaultCodePage = 1253;
            } else {
                defaultCodePage = 1252;
            }
        } else {
            if (LocaleManager.isSameLocale(curLoc, Locale.ENGLISH)) {
                // Example: English on Mac gives 10000, which getCharset turns into "MacRoman".
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.KOREAN)) {
                defaultCodePage = 10003;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.JAPANESE)) {
                defaultCodePage = 10001;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.SIMPLIFIED_CHINESE)) {
                // Simplified and traditional Chinese keep 936 and 950 on Mac instead of 10008 and
                // 10002; both pairs map to the same MS charsets anyway.
                defaultCodePage = 936;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.TRADITIONAL_CHINESE)) {
                defaultCodePage = 950;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.ICELANDIC)) {
                // Icelandic, Turkish, Croatian and Greek get the Mac pages 10079, 10081, 10082 and
                // 10006, which map to "MacIceland", "MacTurkish", "MacCroatian" and "MacGreek".
                defaultCodePage = 10079;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.TURKISH)) {
                defaultCodePage = 10081;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.CROATIAN)) {
                defaultCodePage = 10082;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.PORTUGUESE)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.BRAZILIAN_PORTUGUESE)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.CATALAN)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.ITALIAN)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.FINNISH)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.FRENCH)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.SWEDISH)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.SPANISH)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, Locale.GERMAN)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.DUTCH)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.NORWEGIAN)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.DANISH)) {
                defaultCodePage = 10000;
            } else if (LocaleManager.isSameLocale(curLoc, LocaleManager.GREEK)) {
                defaultCodePage = 10006;
            } else {
                defaultCodePage = 10000;
            }
        }
        return defaultCodePage ;
    }
}
