package com.tf.common.font;

import java.awt.Font;

/**
 * Creates fonts by family name alone, with no mapping of names.
 */
public class FontFactory {
    static final String SYMBOL = "Symbol";

    /**
     * The Symbol font becomes a composite measured through its table; any other family a single
     * font.
     */
    public static Font createFont(FontDescriptor desc) {
        if (SYMBOL.equals(desc.name))
            return new FontNameResolver(desc.name, desc.style, 1).deriveFont(desc.size);
        return new SingleFont(desc.name, desc.style, 1).deriveFont(desc.size);
    }
}
