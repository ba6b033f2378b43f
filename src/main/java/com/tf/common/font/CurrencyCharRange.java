/*
 * Matches the Currency Symbols block and picks the font used to draw it. It keeps a lazily created
 * shared instance and a font name read once, either from the tfo.font.currency property or from a
 * per-platform default.
 */
package com.tf.common.font;

import com.tf.common.util.PlatformUtil;

/**
 * Currency Symbols (U+20A0 - U+20CF)
 */
public class CurrencyCharRange extends CharRange {
  static CurrencyCharRange instance;
  static String currencyFontName;
  public boolean contains(char ch) {
    // Both ends are inclusive: U+20A0 and U+20CF match, and U+20D0 does not.
    return ch >= 0x20a0 && ch <= 0x20cf;
  }
  public static CharRange getInstance() {
    if (instance == null)
      instance = new CurrencyCharRange();
    return instance;
  }
  public static String getCurrencyFontName() {
    // The name is cached on the first call, so later changes to the property have no effect.
    if (currencyFontName == null) {
      String name;
      if (null != (name = System.getProperty("tfo.font.currency"))) {
        currencyFontName = name;
      } else {
        if (PlatformUtil.isWindows())
          currencyFontName = "Tahoma";
        else if (PlatformUtil.isMac())
          currencyFontName = "Lucida Grande";
        else
          currencyFontName = "TF Gothic";
      }
    }
    return currencyFontName;
  }
}
