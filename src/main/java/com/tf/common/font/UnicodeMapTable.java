package com.tf.common.font;

import java.awt.Font;

/**
 * A font whose codes 0x00-0xFF (and 0xF000-0xF0FF) stand for the characters of its own table,
 * such as a symbol font of a document. Unicode text above 0xFF is drawn by Dialog.
 */
public class UnicodeMapTable extends CompositeFont {
    private String map;

    /**
     * @param map 256 characters, 0 where a code stands for itself
     */
    public UnicodeMapTable(String name, int style, int size, String map) {
        this(name, style, size, new Font[] {
            new NamedFont("Dialog", style, size), new SingleFont(name, style, size)}, map);
    }

    private UnicodeMapTable(String name, int style, float size, Font[] fonts, String map) {
        super(name, style, size, new CharRange[] {new ExtendedCharRange()}, fonts);
        this.map = map;
    }

    public Font deriveFont(float size) {
        return new UnicodeMapTable(getName(), getStyle(), size, deriveFonts(size), map);
    }

    /**
     * The table shared by the symbol fonts that bring none of their own.
     */
    static String getMap() {
        return SymbolMapTable.getMap();
    }

    static String getMap(UnicodeMapTable font) {
        return font.map;
    }
}
