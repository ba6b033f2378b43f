/*
 * Measures text for a CompositeFont using a table taken from UnicodeMapTable.getMap for that font,
 * indexed 0 to 255. A char in 0x00-0xFF or 0xF000-0xF0FF is swapped for its entry unless the entry
 * is zero. The font is picked by the unswapped char's range. charsWidth sums widths run by run,
 * with one inherited metrics call per stretch of same-font chars.
 */
package com.tf.common.font;

import java.awt.Graphics;

/** Composite font metrics that remap characters through the font's own table before measuring. */
class MappingMetrics extends FontMetricsBase {
  private String mappingTable;
  
  public MappingMetrics(CompositeFont font, Graphics graphics) {
    super(font, graphics);
    // The cast requires the composite font to also be a UnicodeMapTable; otherwise construction
    // throws ClassCastException.
    mappingTable = UnicodeMapTable.getMap((UnicodeMapTable) font);
  }
  
  public MappingMetrics(CompositeFont font) {
    super(font);
    mappingTable = UnicodeMapTable.getMap((UnicodeMapTable) font);
  }
  
  public int charWidth(char ch) {
    String map = mappingTable;
    // map character
    char mapped = ch;
    // U+F0xx shares the table slot of its low byte: 0x20 and 0xF020 read the same entry.
    if (ch <= 0xff) {
      char c = map.charAt(ch);
      if (c != 0x0000)
        mapped = c;
    } else if (0xf000 <= ch && ch <= 0xf0ff) {
      char c = map.charAt(ch - 0xf000);
      if (c != 0x0000)
        mapped = c;
    }
    // determine fallback font from the original character
    CompositeFont composite = (CompositeFont) font;
    if (composite.ranges == null)
      return metrics[0].charWidth(mapped);
    // Range order is priority: the first range holding the original char picks the metrics.
    for (int f = 0; f < composite.ranges.length; f++) {
      if (composite.ranges[f].contains(ch))
        return metrics[f].charWidth(mapped);
    }
    return metrics[metrics.length - 1].charWidth(mapped);
  }

  public int charsWidth(char[] data, int offset, int count) {
    // map string
    String map = mappingTable;
    // The clone keeps the caller's array unchanged; only positions offset to offset+count-1 get
    // mapped values.
    char[] mapped = (char[]) data.clone();
    for (int i = offset; i < offset + count; i++) {
      if (data[i] <= 0xff) {
        char c = map.charAt(data[i]);
        if (c != 0x0000)
          mapped[i] = c;
      } else if (0xf000 <= data[i] && data[i] <= 0xf0ff) {
        char c = map.charAt(data[i] - 0xf000);
        if (c != 0x0000)
          mapped[i] = c;
      }
    }
    // determine widths, choosing fonts by the original characters
    CompositeFont composite = (CompositeFont) font;
    if (composite.ranges == null)
      return metrics[0].charsWidth(mapped, offset, count);
    int width = 0;
    int begin = offset;
    int end = offset + count;
    int lastFont = -1;
    int currentFont = 0;
    // Example: fonts 1,1,1,0 give two calls, three chars with font 1 and then one with font 0. A
    // zero count returns 0 without measuring.
    while (offset < end) {
      for (currentFont = 0; currentFont < composite.ranges.length; currentFont++) {
        if (composite.ranges[currentFont].contains(data[offset]))
          break;
      }
      // a character no range holds goes to the last font, as in charWidth
      if (currentFont == composite.ranges.length)
        currentFont = metrics.length - 1;
      if (currentFont != lastFont) {
        if (lastFont != -1) {
          width += metrics[lastFont].charsWidth(mapped, begin, offset - begin);
          begin = offset;
        }
        lastFont = currentFont;
      }
      offset++;
    }
    // This measures the run still open when the loop ends; currentFont equals lastFont here.
    if (offset != begin)
      width += metrics[currentFont].charsWidth(mapped, begin, offset - begin);
    return width;
  }
}
