/*
 * Checks that metrics for mapped fonts measure each code as the character it maps to, using
 * 12-point Dialog metrics as the reference widths.
 */
package com.tf.common.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import org.junit.Test;

public class FontMetricsTest {

    private FontMetrics dialog = Toolkit.getDefaultToolkit().getFontMetrics(new Font("Dialog", Font.PLAIN, 12));

    @Test
    public void symbolCodesAreMeasuredAsTheirCharacters() {
        FontMetrics platform = new PlatformFontManager().getMetrics("Symbol", Font.PLAIN, 12);
        FontMetrics factory = new CjkFontManager().getMetrics("Symbol", Font.PLAIN, 12);
        // Both managers return metrics for Symbol, of different classes, and the loop below
        // requires them to measure alike.
        assertTrue(platform instanceof SymbolMappedMetrics);
        assertTrue(factory instanceof FontMappedMetrics);
        FontMetrics[] all = { platform, factory };
        for (int i = 0; i < all.length; i++) {
            assertEquals(dialog.charWidth('\u03b1'), all[i].charWidth('a'));
            assertEquals(dialog.charWidth('\u221e'), all[i].charWidth('\uf0a5'));
            assertEquals(dialog.stringWidth("\u03b1\u03b2") + dialog.charWidth('\uf080'), all[i].stringWidth("ab\uf080"));
        }
    }

    @Test
    public void aFontsOwnTableIsUsed() {
        // A 256-entry table indexed by character code, with only 'J' mapped, to a smiley.
        char[] table = new char[256];
        table['J'] = '\u263a';
        Font font = new UnicodeMapTable("Wingdings", Font.PLAIN, 1, new String(table)).deriveFont(12f);
        FontMetrics fm = new DefaultFontManager().getFontMetrics(font);
        assertTrue(fm instanceof MappingMetrics);
        assertEquals(dialog.charWidth('\u263a'), fm.charWidth('J'));
        assertEquals(dialog.charWidth('\u263a') + dialog.charWidth('\u4e00'), fm.stringWidth("J\u4e00"));
    }
}
