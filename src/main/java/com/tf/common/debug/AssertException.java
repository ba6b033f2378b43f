package com.tf.common.debug;

/**
 * Thrown and caught by DebugLog to print the stack of a failed assertion.
 */
public class AssertException extends RuntimeException {
    public AssertException() {
    }
}
