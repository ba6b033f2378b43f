package com.tf.common.manager;

import java.util.Vector;

/**
 * String helpers of the manager package.
 */
public class StringUtil {

    /**
     * Splits on a literal separator and keeps empty fields, so "a::b:" gives "a", "", "b", "".
     */
    public static String[] split(String text, String separator) {
        Vector fields = new Vector();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) != -1) {
            fields.addElement(text.substring(start, index));
            start = index + separator.length();
        }
        fields.addElement(text.substring(start));
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }
}
