package com.tf.common.filter;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a stylesheet and reports what it finds to a handler.
 */
public interface CssParsable {
    public void parse(Reader r, CssEventHandler handler) throws IOException;
}
