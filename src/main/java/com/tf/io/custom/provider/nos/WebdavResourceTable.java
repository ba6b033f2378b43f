/*
 * Hashtable of String keys to DavResource values whose two methods copy the current keys or values
 * into arrays. Both are synchronized, so the size and enumeration agree.
 */
package com.tf.io.custom.provider.nos;

import java.util.Enumeration;
import java.util.Hashtable;

class WebdavResourceTable extends Hashtable {

    public synchronized String[] getKeys() {
        String[] k = new String[size()];
        Enumeration keys = keys();
        int count = 0;
        while (keys.hasMoreElements()) {
            k[count++] = (String) keys.nextElement();
        }
        return k;
    }

    public synchronized DavResource[] getValues() {
        DavResource[] v = new DavResource[size()];
        Enumeration elements = elements();
        int idx = 0;
        while (elements.hasMoreElements()) {
            v[idx++] = (DavResource) elements.nextElement();
        }
        return v;
    }
}
