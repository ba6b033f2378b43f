package com.tf.common.util.md4;

import org.bouncycastle.crypto.digests.MD4Digest;

/**
 * MD4 message digest of a byte array.
 */
public class Md4Digester {

    /**
     * Returns the 16-byte MD4 digest of data.
     */
    public static byte[] digest(byte[] data) {
        MD4Digest md4 = new MD4Digest();
        md4.update(data, 0, data.length);
        byte[] result = new byte[md4.getDigestSize()];
        md4.doFinal(result, 0);
        return result;
    }
}
