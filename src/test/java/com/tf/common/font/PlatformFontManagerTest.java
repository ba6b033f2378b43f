/*
 * Checks the name mapping of PlatformFontManager, the composite fonts it builds and the metrics it
 * returns, with the currency font fixed by a system property.
 */
package com.tf.common.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.FontMetrics;

import org.junit.Test;

public class PlatformFontManagerTest {

    static {
        // Set in the static initializer, so the property is in place before the manager field of
        // any instance is created.
        System.setProperty("tfo.font.currency", "DejaVu Sans");
    }

    private PlatformFontManager manager = new PlatformFontManager();

    /**
     * Builds a font from a descriptor that carries only a name and a size of 12.5.
     */
    private Font create(String name) {
        FontDescriptor desc = new FontDescriptor();
        desc.name = name;
        desc.size = 12.5f;
        return manager.createFont(desc);
    }

    @Test
    public void windowsAndJapaneseNamesBecomeCompositesOfTheMappedFace() {
        Font song = create("\u5B8B\u4F53");
        assertEquals("AR PL SungtiL GB", song.getName());
        // The mapped name becomes a composite of three fonts that keeps the requested size.
        assertEquals(3, ((CompositeFont) song).fonts.length);
        assertEquals(12.5f, song.getSize2D(), 0);

        CompositeFont mincho = (CompositeFont) create("\uFF2D\uFF33 \u660E\u671D");
        assertEquals("Kochi Mincho", mincho.getName());
        assertTrue(mincho.ranges[0].contains('\u2192'));
        assertFalse(mincho.ranges[0].contains('A'));
        assertFalse(mincho.ranges[0].contains('\u3012'));
        assertEquals(12.5f, mincho.fonts[0].getSize2D(), 0);
    }

    @Test
    public void mappingIsLookedUpOnce() {
        assertEquals("WadaLab Gothic", manager.mapFontName("Kochi Gothic"));
        // Mapping takes one step: the result of one lookup is not looked up again, and Dialog maps
        // to itself.
        assertEquals("Kochi Gothic", manager.mapFontName("MS PGothic"));
        assertEquals("Dialog", manager.mapFontName("Dialog"));
    }

    @Test
    public void metricsMeasureLatinCurrencyAndUnmappedCharacters() {
        FontMetrics fm = manager.getMetrics("Arial", Font.PLAIN, 12);
        assertTrue(fm instanceof TableMappedMetrics);
        assertEquals(fm.stringWidth("Ab\u20ac") + fm.charWidth('\uffff'), fm.stringWidth("Ab\u20ac\uffff"));
        assertEquals(fm.charWidth('\u20ac'), fm.charWidth('\u0080'));
    }
}
