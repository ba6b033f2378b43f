/*
 * Matches every char above U+00FF except the span U+F000 to U+F0FF.
 */
package com.tf.common.font;

class ExtendedCharRange extends CharRange {
  public boolean contains(char ch) {
    return ch > 0xff && !(0xf000 <= ch && ch <= 0xf0ff);
  }
}
