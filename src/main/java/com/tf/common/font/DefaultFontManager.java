package com.tf.common.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Creates fonts by family name and measures them; composite fonts get the metrics that map their
 * codes. Subclasses map names to installed faces.
 */
public class DefaultFontManager {

    /**
     * Cached by getSortedFamilyNames.
     */
    protected String[] sortedFamilyNames;

    private HashMap fontMappings;

    private HashSet installedNames;

    public Font createFont(FontDescriptor desc) {
        return FontFactory.createFont(desc);
    }

    public FontMetrics getMetrics(String faceName, int faceStyle, float faceSize) {
        FontDescriptor desc = new FontDescriptor();
        desc.name = faceName;
        desc.style = faceStyle;
        desc.size = faceSize;
        return getFontMetrics(createFont(desc));
    }

    /**
     * A composite font is measured through the table of its kind; any other font as it is.
     */
    public FontMetrics getFontMetrics(Font font) {
        if (!(font instanceof CompositeFont))
            return Toolkit.getDefaultToolkit().getFontMetrics(font);
        CompositeFont composite = (CompositeFont) font;
        if (font instanceof FontNameResolver)
            return new FontMappedMetrics(composite);
        if (font instanceof UnicodeMapTable)
            return new MappingMetrics(composite);
        if (FontFactory.SYMBOL.equals(font.getName()))
            return new SymbolMappedMetrics(composite);
        return new TableMappedMetrics(composite);
    }

    public String[] getAvailableFamilyNames(Locale loc) {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(loc);
    }

    public String[] getFamilyNames() {
        return getAvailableFamilyNames(Locale.getDefault());
    }

    public String[] getSortedFamilyNames() {
        if (sortedFamilyNames == null) {
            String[] names = (String[]) getFamilyNames().clone();
            Arrays.sort(names);
            sortedFamilyNames = names;
        }
        return sortedFamilyNames;
    }

    /**
     * Creates the map that mapFont writes into and returns it; subclasses add their entries.
     */
    protected HashMap buildFontMappings() {
        fontMappings = new HashMap();
        return fontMappings;
    }

    protected void mapFont(String from, String to) {
        fontMappings.put(from, to);
    }

    /**
     * An installed face keeps its name; any other is looked up once, since the table maps some
     * faces to each other.
     */
    public synchronized String mapFontName(String name) {
        if (fontMappings == null)
            fontMappings = buildFontMappings();
        if (isInstalled(name))
            return name;
        String mapped = (String) fontMappings.get(name);
        return (mapped != null) ? mapped : name;
    }

    public Font loadFont(String name, int style, int size) {
        return new Font(name, style, size);
    }

    /**
     * The characters the face draws; none when it is not installed.
     */
    public CharRange getCharRange(String face) {
        final Font font = isInstalled(face) ? loadFont(face, Font.PLAIN, 1) : null;
        return new CharRange() {
            public boolean contains(char ch) {
                return font != null && font.canDisplay(ch);
            }
        };
    }

    /**
     * Fully available when the face is installed and draws every character that codes 0x20-0xFF
     * of a text font stand for.
     */
    public FontAvailability getAvailability(String face) {
        if (!isInstalled(face))
            return new FontAvailability(false);
        String map = FontMapTable.getMap();
        Font font = loadFont(face, Font.PLAIN, 1);
        for (char ch = 0x20; ch <= 0xff; ch++) {
            char c = (map.charAt(ch) != 0) ? map.charAt(ch) : ch;
            if (Character.isISOControl(c))
                continue;
            if (!font.canDisplay(c))
                return new FontAvailability(false);
        }
        return new FontAvailability(true);
    }

    private synchronized boolean isInstalled(String face) {
        if (installedNames == null) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            installedNames = new HashSet();
            installedNames.addAll(Arrays.asList(ge.getAvailableFontFamilyNames(Locale.ENGLISH)));
            installedNames.addAll(Arrays.asList(ge.getAvailableFontFamilyNames()));
        }
        return installedNames.contains(face);
    }
}
