package com.tf.common.font;

import java.io.UnsupportedEncodingException;

/**
 * The table of text fonts: codes 0x80-0x9F stand for the Windows (Cp1252) characters there.
 * 256 entries; 0 where a code stands for itself.
 */
class FontMapTable {
  private static String map;

  static synchronized String getMap() {
    if (map == null) {
      byte[] codes = new byte[256];
      for (int i = 0; i < 256; i++)
        codes[i] = (byte) i;
      char[] table;
      try {
        table = new String(codes, "Cp1252").toCharArray();
      } catch (UnsupportedEncodingException e) {
        table = new char[256];
      }
      for (int i = 0; i < 256; i++) {
        if (table[i] == i || table[i] == 0xfffd)
          table[i] = 0;
      }
      map = new String(table);
    }
    return map;
  }
}
