package com.tf.common.font;

/**
 * Symbols (Unicode categories Sm, Sc, Sk, So) below the CJK blocks, which a Japanese face draws
 * full width.
 */
class SymbolCharRange extends CharRange {
  public boolean contains(char ch) {
    if (ch >= 0x3000)
      return false;
    int type = Character.getType(ch);
    return type == Character.MATH_SYMBOL || type == Character.CURRENCY_SYMBOL
        || type == Character.MODIFIER_SYMBOL || type == Character.OTHER_SYMBOL;
  }
}
