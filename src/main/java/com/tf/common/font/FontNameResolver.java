package com.tf.common.font;

import java.awt.Font;

/**
 * A font whose table follows from its family name. Codes the shared table leaves unmapped, and
 * Unicode text, are drawn by Dialog; mapped codes by the face.
 */
class FontNameResolver extends CompositeFont {
    FontNameResolver(String name, int style, int size) {
        this(name, style, size, new Font[] {
            new NamedFont("Dialog", style, size), new SingleFont(name, style, size)});
    }

    private FontNameResolver(String name, int style, float size, Font[] fonts) {
        super(name, style, size, new CharRange[] {new UnmappedCharRange()}, fonts);
    }

    public Font deriveFont(float size) {
        return new FontNameResolver(getName(), getStyle(), size, deriveFonts(size));
    }

    /**
     * The Symbol font's table for "Symbol", the text fonts' table for any other family.
     */
    static String resolve(FontNameResolver font) {
        if (FontFactory.SYMBOL.equals(font.getName()))
            return SymbolMapTable.getMap();
        return FontMapTable.getMap();
    }
}
