/*
 * Matches chars that UnicodeMapTable.getMap() leaves unmapped: a char in 0x00-0xFF or
 * 0xF000-0xF0FF whose table entry is zero, plus every char outside both spans.
 */
package com.tf.common.font;

class UnmappedCharRange extends CharRange {
  public boolean contains(char ch) {
    return (!(ch <= 0xff) || UnicodeMapTable.getMap().charAt(ch) == 0) &&
           (!(0xf000 <= ch && ch <= 0xf0ff) || UnicodeMapTable.getMap().charAt(ch - 0xf000) == 0);
  }
}
