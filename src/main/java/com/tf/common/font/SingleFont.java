package com.tf.common.font;

import java.awt.Font;

/**
 * A face that covers the text by itself, so no composite is needed.
 */
class SingleFont extends Font {
    SingleFont(String name, int style, int size) {
        super(name, style, size);
    }
}
