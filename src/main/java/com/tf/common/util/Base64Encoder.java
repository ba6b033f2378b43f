package com.tf.common.util;

import java.util.Base64;

/**
 * Base64 without line breaks, as Basic-auth headers need it.
 */
public class Base64Encoder {
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
