package com.tf.common.font;

import java.awt.Font;
import java.util.Locale;

/**
 * Holds the font manager for the platform's locale and creates fonts through it.
 */
public class FontUtil {
    private static DefaultFontManager fontManager;

    private static final CharRange extendedRange = new ExtendedCharRange();

    public static synchronized DefaultFontManager getFontManager() {
        if (fontManager == null)
            fontManager = createFontManager(Locale.getDefault());
        return fontManager;
    }

    /**
     * Chinese, Japanese and Korean get the CJK manager, every other language the platform one.
     */
    static DefaultFontManager createFontManager(Locale locale) {
        String lang = locale.getLanguage();
        if ("ko".equals(lang) || "ja".equals(lang) || "zh".equals(lang))
            return new CjkFontManager();
        return new PlatformFontManager();
    }

    public static Font getFont(String name, int style, int size) {
        return getDisplayFont(name, style, size);
    }

    public static Font getDisplayFont(String familyName, int style, float size) {
        FontDescriptor desc = new FontDescriptor();
        desc.name = familyName;
        desc.style = style;
        desc.size = size;
        return getFontManager().createFont(desc);
    }

    /**
     * A text needs a fallback font when it holds characters above Latin-1, other than the symbol
     * codes 0xF000-0xF0FF.
     */
    public static FontAvailability analyzeText(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (extendedRange.contains(text.charAt(i)))
                return new FontAvailability(false);
        }
        return new FontAvailability(true);
    }
}
