/*
 * Measures text for a CompositeFont through the shared table from FontMapTable.getMap, fetched on
 * each call and indexed 0 to 255. A char in 0x00-0xFF or 0xF000-0xF0FF is swapped for its entry
 * when that entry is nonzero. The font is chosen by the unswapped char's range. charsWidth makes
 * one inherited metrics call per run of chars that map to the same font.
 */
package com.tf.common.font;

import java.awt.Graphics;

/** Composite font metrics that remap characters through a shared table before measuring. */
class TableMappedMetrics extends FontMetricsBase {
  public TableMappedMetrics(CompositeFont font, Graphics graphics) {
    super(font, graphics);
  }
  
  public TableMappedMetrics(CompositeFont font) {
    super(font);
  }
  
  public int charWidth(char ch) {
    String map = FontMapTable.getMap();
    // map character
    char mapped = ch;
    // U+F0xx uses the same slot as its low byte: 0x30 and 0xF030 read one entry.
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
    // Range order is priority: the first range containing the original char picks the metrics.
    for (int f = 0; f < composite.ranges.length; f++) {
      if (composite.ranges[f].contains(ch))
        return metrics[f].charWidth(mapped);
    }
    return metrics[metrics.length - 1].charWidth(mapped);
  }

  public int charsWidth(char[] data, int offset, int count) {
    // map string
      String map = FontMapTable.getMap();
      // Cloning keeps the caller's data unchanged; only indices offset to offset+count-1 receive
      // mapped chars.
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
      // Example: fonts 2,0,0,2 give three calls, [0,1) and [3,4) with font 2 and [1,3) with font
      // 0. Zero count yields 0.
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
      // The last run is still open after the loop; currentFont equals lastFont here.
      if (offset != begin)
        width += metrics[currentFont].charsWidth(mapped, begin, offset - begin);
      return width;
  }
}
