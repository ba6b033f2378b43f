package com.tf.common.util;

/**
 * What counts as a match is left to each implementation.
 */
public interface StringTripleChecker {
    
    /**
     * Checks the given three strings.
     * 
     * @param s1
     * @param s2
     * @param s3
     * @return true if the strings match
     */
    public boolean matches(String s1, String s2, String s3);
}
