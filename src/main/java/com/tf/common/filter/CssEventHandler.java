package com.tf.common.filter;

/**
 * Receives the parts of a stylesheet in the order they are read.
 */
public interface CssEventHandler {
    public void onSelector(String selector);

    /** A property name with its trailing colon, for example "color:". */
    public void onProperty(String property);

    public void onValue(String value);
}
