package com.tf.common.font;

/**
 * A set of characters that one component of a composite font draws.
 */
public abstract class CharRange {
  public abstract boolean contains(char ch);
}
