/*
 * Checks Md4Digester against the RFC 1320 vector for "abc", comparing the digest as an unsigned
 * hex number.
 */
package com.tf.common.util.md4;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;

import org.junit.Test;

public class Md4DigesterTest {

    @Test
    public void digestsAsRfc1320() {
        // test suite of RFC 1320
        assertEquals("a448017aaf21d8525fc10ae87aa6729d", new BigInteger(1, Md4Digester.digest("abc".getBytes())).toString(16));
    }
}
