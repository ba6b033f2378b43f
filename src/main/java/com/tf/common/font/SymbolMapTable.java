package com.tf.common.font;

import org.apache.poi.util.StringUtil;

/**
 * The Symbol font's table: code to Unicode character (0x41 is Alpha). 256 entries; 0 where a
 * code has no character.
 */
class SymbolMapTable {
  private static String map;

  static synchronized String getMap() {
    if (map == null) {
      char[] codes = new char[256];
      for (int i = 0; i < 256; i++)
        codes[i] = (char) (0xf000 + i);
      char[] table = StringUtil.mapMsCodepointString(new String(codes)).toCharArray();
      for (int i = 0; i < 256; i++) {
        if (table[i] == 0xf000 + i)
          table[i] = 0;
      }
      map = new String(table);
    }
    return map;
  }
}
