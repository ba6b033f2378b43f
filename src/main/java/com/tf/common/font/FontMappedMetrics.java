/*
 * Measures text for a CompositeFont through a table obtained from FontNameResolver.resolve,
 * indexed 0 to 255. A char in 0x00-0xFF or 0xF000-0xF0FF is replaced by its table entry unless
 * that entry is zero. The font is then chosen from the original char's range. charsWidth measures
 * each run of consecutive chars that share a font with one call on the inherited metrics array.
 */
package com.tf.common.font;

import java.awt.Graphics;

/** Composite font metrics that remap characters through the font's own table before measuring. */
class FontMappedMetrics extends FontMetricsBase {
  private String mappingTable;
  
  public FontMappedMetrics(CompositeFont font, Graphics graphics) {
    super(font, graphics);
    // The cast requires the composite font to also be a FontNameResolver; otherwise construction
    // throws ClassCastException.
    mappingTable = FontNameResolver.resolve((FontNameResolver) font);
  }
  
  public FontMappedMetrics(CompositeFont font) {
    super(font);
    mappingTable = FontNameResolver.resolve((FontNameResolver) font);
  }
  
  public int charWidth(char ch) {
    String map = mappingTable;
    // map character
    char mapped = ch;
    // A char from U+F000 to U+F0FF uses the slot of its low byte, so 0x41 and 0xF041 map through
    // the same entry.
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
    // The first range that contains the unmapped char wins, so range order sets priority.
    for (int f = 0; f < composite.ranges.length; f++) {
      if (composite.ranges[f].contains(ch))
        return metrics[f].charWidth(mapped);
    }
    return metrics[metrics.length - 1].charWidth(mapped);
  }

  public int charsWidth(char[] data, int offset, int count) {
    // map string
    String map = mappingTable;
    // The whole array is cloned, so the caller's data stays untouched; only indices offset to
    // offset+count-1 are rewritten.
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
    // Example: fonts 0,0,1,0 for four chars give three measured runs: [0,2) and [3,4) with font 0,
    // and [2,3) with font 1. A zero count skips the loop and returns 0.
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
    // The final run is still pending when the loop ends; currentFont equals lastFont at this
    // point.
    if (offset != begin)
      width += metrics[currentFont].charsWidth(mapped, begin, offset - begin);
    return width;
  }
}
