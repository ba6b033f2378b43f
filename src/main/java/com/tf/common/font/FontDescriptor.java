package com.tf.common.font;

/**
 * The family name, style and point size a font is asked for.
 */
public class FontDescriptor {
    public String name;
    public int style;
    public float size;
}
