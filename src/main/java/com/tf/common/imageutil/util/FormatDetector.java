package com.tf.common.imageutil.util;

/**
 * Tells the picture format from the first bytes of the data, as the type codes PictureBoard
 * reads: 0 BMP, 1 JPEG, 2 WMF, 3 GIF, 4 PSD, 6 PNG, 7 EMF, 8 TIFF, 9 PCX, 10 ICO; -1 when
 * unknown.
 */
public class FormatDetector {

    public static int detectType(byte[] data) {
        if (startsWith(data, 0, new int[] {'B', 'M'})) {
            return 0;
        }
        if (startsWith(data, 0, new int[] {0xFF, 0xD8, 0xFF})) {
            return 1;
        }
        // placeable header, or the plain header of a memory or disk metafile
        if (startsWith(data, 0, new int[] {0xD7, 0xCD, 0xC6, 0x9A})
            || startsWith(data, 0, new int[] {1, 0, 9, 0}) || startsWith(data, 0, new int[] {2, 0, 9, 0})) {
            return 2;
        }
        if (startsWith(data, 0, new int[] {'G', 'I', 'F', '8'})) {
            return 3;
        }
        if (startsWith(data, 0, new int[] {'8', 'B', 'P', 'S'})) {
            return 4;
        }
        if (startsWith(data, 0, new int[] {0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A})) {
            return 6;
        }
        // EMR_HEADER record with the " EMF" signature
        if (startsWith(data, 0, new int[] {1, 0, 0, 0}) && startsWith(data, 40, new int[] {' ', 'E', 'M', 'F'})) {
            return 7;
        }
        if (startsWith(data, 0, new int[] {'I', 'I', 42, 0}) || startsWith(data, 0, new int[] {'M', 'M', 0, 42})) {
            return 8;
        }
        // manufacturer 10, a known version, run-length encoding
        if (data.length > 2 && data[0] == 10 && data[1] >= 0 && data[1] <= 5 && data[1] != 1 && data[2] == 1) {
            return 9;
        }
        if (startsWith(data, 0, new int[] {0, 0, 1, 0})) {
            return 10;
        }
        return -1;
    }

    private static boolean startsWith(byte[] data, int offset, int[] magic) {
        if (data.length < offset + magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if ((data[offset + i] & 0xFF) != magic[i]) {
                return false;
            }
        }
        return true;
    }
}
