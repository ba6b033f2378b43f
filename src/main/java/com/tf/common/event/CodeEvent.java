/*
 * Carries an integer code with its event source, fixed at construction and returned unchanged.
 */
package com.tf.common.event;

import java.util.EventObject;

public class CodeEvent extends EventObject {
    private int code;
    public CodeEvent(Object source, int code) {
        super(source);
        this.code = code;
    }
    public int getCode() {
        return code;
    }
}
