package com.tf.common.font;

import java.awt.Font;

/**
 * A font drawn by several faces: a character goes to the font of the first range that holds it,
 * and to the last font when no range does. The metrics classes measure it that way.
 */
public class CompositeFont extends Font {
    /** Parallel to fonts; may be shorter, the last font taking what no range holds. */
    CharRange[] ranges;
    Font[] fonts;

    public CompositeFont(String name, int style, float size, CharRange[] ranges, Font[] fonts) {
        super(name, style, (int) (size + 0.5));
        this.pointSize = size;
        this.ranges = ranges;
        this.fonts = fonts;
    }

    /**
     * Keeps the composite: every component is derived to the new size.
     */
    public Font deriveFont(float size) {
        return new CompositeFont(getName(), getStyle(), size, ranges, deriveFonts(size));
    }

    Font[] deriveFonts(float size) {
        Font[] derived = new Font[fonts.length];
        for (int i = 0; i < fonts.length; i++)
            derived[i] = fonts[i].deriveFont(size);
        return derived;
    }
}
