/*
 * A Hashtable of DavFile values keyed by name strings, with two methods that return the keys or
 * the values as arrays.
 */
package com.tf.io.custom.provider.dav;

import java.util.Enumeration;
import java.util.Hashtable;

class DavFileTable extends Hashtable {
    /**
     * Holding the table's lock for the whole method keeps size() and the enumeration in step,
     * because Hashtable's own methods lock the same object.
     */
    public synchronized String[] getNames() {
        String[] array = new String[size()];

        int i = 0;
        for (Enumeration e = keys(); e.hasMoreElements();) {
            // A key that is not a String makes this cast throw ClassCastException.
            array[i++] = (String) e.nextElement();
        }
        return array;
    }

    public synchronized DavFile[] getFiles() {
        DavFile[] array = new DavFile[size()];

        int i = 0;
        for (Enumeration e = elements(); e.hasMoreElements();) {
            array[i++] = (DavFile) e.nextElement();
        }
        return array;
    }
}
