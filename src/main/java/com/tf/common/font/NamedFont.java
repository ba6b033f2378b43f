package com.tf.common.font;

import java.awt.Font;

/**
 * A component font named by the code rather than by the document.
 */
class NamedFont extends Font {
    NamedFont(String name, int style, int size) {
        super(name, style, size);
    }
}
