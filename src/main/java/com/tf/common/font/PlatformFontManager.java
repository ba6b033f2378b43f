/*
 * Adapts font lookup to the running platform. On RedHat and other Linux it hides eight URW and
 * Nimbus families from the family list. createFont maps the requested name through the inherited
 * mapping, then builds one of three shapes: a two-font composite for two Kochi names and two
 * escaped names, a single font when the face covers everything, or a three-font composite backed
 * by Dialog and the currency font. buildFontMappings adds Japanese and Chinese pairs to the base
 * mappings, and getMetrics feeds createFont through one reused descriptor under a lock.
 */
package com.tf.common.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Locale;

import com.tf.common.debug.DebugLog;
import com.tf.common.util.PlatformUtil;

public final class PlatformFontManager extends DefaultFontManager {

    private static final String extendedCharSet = "\u201A\u0192\u201E\u02C6\u0160\u2039\u0152\u017D\u2022\u2013\u2014\u02DC\u2122\u0161\u203A\u0153\u017E\u0178\u00A1\u00A4\u00A5\u00A6\u00A9\u00AA\u00AB\u00AD\u00AE\u00AF\u00B2\u00B3\u00B5\u00B7\u00B8\u00B9\u00BA\u00BB\u00BC\u00BD\u00BE\u00BF";

    /**
     * Placed first in the Japanese composites, so chars it contains get the Lucida font rather
     * than the logical Serif or SansSerif font.
     */
    private static CharRange fallbackCharRange = new SymbolCharRange();

    /**
     * Reused by every getMetrics call; only that synchronized method writes it.
     */
    private FontDescriptor sharedDescriptor = new FontDescriptor();

    /**
     * Filter the font family names.
     * 
     * @param loc Locale for which available font family names will be localized
     */
    public String[] getAvailableFamilyNames(Locale loc) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] orgFontNames = ge.getAvailableFontFamilyNames(loc);

        // Other platforms get the environment's list as it is.
        if (!PlatformUtil.isRedHat() && !PlatformUtil.isOtherLinux()) {
            return orgFontNames;
        }
        
        // The buffer is sized for the worst case and then trimmed. Example: with 10 names, 2 of
        // them filtered, size ends at 8 and an 8-element array is returned in the original order.
        String[] fontNames = new String[orgFontNames.length];
        int size = 0;
        // skipped fonts : Century Schoolbook L, Nimbus Mono L, Nimbus Roman No9 L, Nimbus Sans
        // L, URW Bookman L, URW Gothic L, URW Palladio L, URW Chancery L
        for (int i = 0; i < orgFontNames.length; ++i) {
            if ((!orgFontNames[i].equals("Century Schoolbook L"))
                && (!orgFontNames[i].equals("Nimbus Mono L"))
                && (!orgFontNames[i].equals("Nimbus Roman No9 L"))
                && (!orgFontNames[i].equals("Nimbus Sans L"))
                && (!orgFontNames[i].equals("URW Bookman L"))
                && (!orgFontNames[i].equals("URW Gothic L"))
                && (!orgFontNames[i].equals("URW Palladio L"))
                && (!orgFontNames[i].equals("URW Chancery L"))) {
                fontNames[size++] = orgFontNames[i];
            }
        }
        String[] resultFontNames = new String[size];
        System.arraycopy(fontNames, 0, resultFontNames, 0, size);
        return resultFontNames;
    }

    public Font createFont(FontDescriptor desc) {
        String faceName = desc.name;
        int faceStyle = desc.style;
        float faceSize = desc.size;

        // mapFontName must return non-null here, since the equals calls below dereference the
        // result.
        faceName = mapFontName(faceName);

        if (DebugLog.enabled)
            System.out.println("[FontManager] font mapping: " + desc.name + " ==> " + faceName);

        // special case for Japanese fonts
        if (faceName.equals("Kochi Mincho") || faceName.equals("\u6771\u98A8\u660E\u671D")) {
            // Both Japanese composites are built at size 1 and scaled with deriveFont. In the
            // metrics classes above, the first range that contains a char picks the font, so the
            // symbol range outranks the face's own range.
            return new CompositeFont(
                faceName,
                faceStyle,
                1,
                new CharRange[]{
                    fallbackCharRange, getCharRange(faceName)},
                new Font[]{
                    new NamedFont("Lucida Bright", faceStyle, 1),
                    loadFont("Serif", faceStyle, 1)}).deriveFont(faceSize);
        } else if (faceName.equals("Kochi Gothic") || faceName.equals("\u6771\u98A8\u30B4\u30B7\u30C3\u30AF")) {
            return new CompositeFont(
                faceName,
                faceStyle,
                1,
                new CharRange[]{
                    fallbackCharRange, getCharRange(faceName)},
                new Font[]{
                    new NamedFont("Lucida Sans", faceStyle, 1),
                    loadFont("SansSerif", faceStyle, 1)}).deriveFont(faceSize);
        }

        // A face that covers every char needs no fallback. Otherwise, by range order, chars
        // outside the face's range go to Dialog and then to the currency font; the two arrays
        // below are parallel.
        FontAvailability avail = getAvailability(faceName);
        if (avail.isFullyAvailable()) {
            return new SingleFont(faceName, faceStyle, 1).deriveFont(faceSize);
        } else {
            // Partially available
            CharRange[] multipleRange = new CharRange[] {
                getCharRange(faceName),
                getCharRange("Dialog"),
                CurrencyCharRange.getInstance()};
            Font[] multipleFont = new Font[] {
                loadFont(faceName, faceStyle, 1),
                loadFont("Dialog", faceStyle, 1),
                loadFont(CurrencyCharRange.getCurrencyFontName(), faceStyle, 1)};
            return new CompositeFont(
                faceName,
                faceStyle,
                1,
                multipleRange,
                multipleFont).deriveFont(faceSize);
        }
    }

    protected HashMap buildFontMappings() {
        // Pairs are added through mapFont on top of the base mappings. Kochi Gothic and WadaLab
        // Gothic, and Kochi Mincho and Watanabe Mincho, are each mapped onto the other.
        HashMap aMap = super.buildFontMappings();
        // MS Gothic ==> Kochi Gothic
        mapFont("MS Gothic", "Kochi Gothic"); 
        mapFont("\uFF2D\uFF33 \u30B4\u30B7\u30C3\u30AF", "Kochi Gothic");
        // MS Mincho ==> Kochi Mincho
        mapFont("MS Mincho", "Kochi Mincho"); 
        mapFont("\uFF2D\uFF33 \u660E\u671D", "Kochi Mincho");
        // MS PGothic ==> Kochi Gothic
        mapFont("MS PGothic", "Kochi Gothic"); 
        mapFont("\uFF2D\uFF33 \uFF30\u30B4\u30B7\u30C3\u30AF", "Kochi Gothic");
        // MS PMincho ==> Kochi Mincho
        mapFont("MS PMincho", "Kochi Mincho"); 
        mapFont("\uFF2D\uFF33 \uFF30\u660E\u671D", "Kochi Mincho");
        // MS UI Gothic ==> Kochi Gothic
        mapFont("MS UI Gothic", "Kochi Gothic"); 
        // More Japanese names fold into the two Kochi targets: gothic-style names into Kochi
        // Gothic, and mincho-style and both Osaka names into Kochi Mincho.
        mapFont(".Aqua Kana", "Kochi Gothic");
        mapFont("HeiseiKakuGothic W5", "Kochi Gothic");
        mapFont("HeiseiMincho W3", "Kochi Mincho");

        mapFont("Hiragino Kaku Gothic Pro W3", "Kochi Gothic");
        mapFont("Hiragino Kaku Gothic Pro W6", "Kochi Gothic");
        mapFont("Hiragino Kaku Gothic Std W8", "Kochi Gothic");
        mapFont("Hiragino Maru Gothic Pro W4", "Kochi Gothic");

        mapFont("Hiragino Mincho Pro W3", "Kochi Mincho");
        mapFont("Hiragino Mincho Pro W6", "Kochi Mincho");

        mapFont("Osaka", "Kochi Mincho");
        mapFont("Osaka-Mono", "Kochi Mincho");

        // The two escaped names in this block are the same ones createFont tests for its Japanese
        // composites.
        mapFont("Kochi Gothic", "WadaLab Gothic");
        mapFont("\u6771\u98A8\u30B4\u30B7\u30C3\u30AF", "Kochi Gothic");
        mapFont("Kochi Mincho", "Watanabe Mincho");
        mapFont("\u6771\u98A8\u660E\u671D", "Kochi Mincho");
        mapFont("WadaLab Gothic", "Kochi Gothic");
        mapFont("Watanabe Mincho", "Kochi Mincho");

        // Chinese Font Mapping
        mapFont("\u5B8B\u4F53", "AR PL SungtiL GB" );
        // Hei, like the escaped name before it, maps to the GB Sungti face; the next two names map
        // to the Big5 Mingti face.
        mapFont("Hei", "AR PL SungtiL GB" ); 
        mapFont("\u65B0\u7D30\u660E\u9AD4", "AR PL Mingti2L Big5" );
        mapFont("Apple LiGothic", "AR PL Mingti2L Big5" );

        return aMap;
    }

    public synchronized FontMetrics getMetrics(String faceName, int faceStyle, float faceSize) {
        // The method is synchronized because the shared descriptor is overwritten field by field;
        // two unlocked callers could mix names, styles and sizes before createFont reads them.
        FontDescriptor desc = this.sharedDescriptor;
        desc.name = faceName;
        desc.style = faceStyle;
        desc.size = faceSize;
        Font font = createFont(desc);
        return getFontMetrics(font);
    }
}
