package com.tf.common.util;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>LazyResourceBundle</code> is an abstract resource bundle that stores
 * its resources in a hash table. Each key must be a <code>String</code> and
 * each value can be any <code>Object</code>.
 * <P>
 * The hash table is initialized lazily from <code>getContents()</code>
 * the first time it is accessed. Keys of the parent bundle that are also
 * defined here are hidden.
 *
 */
public abstract class LazyResourceBundle extends ResourceBundleBase
{

    /**
     * Built once by loadTable from getContents and then only read.
     */
    private Map table = null;

    /**
     * Initializes the hash table, then gets an <code>Object</code>
     * for a <code>String</code> key.
     *
     * @param      key   a key string.
     * @return     an <code>Object</code>.
     */
    public final Object getObject(String key) 
    {
        // The table is loaded before the null-key check, so even a call with a null key triggers
        // loading.
        if (this.table == null) {
            loadTable();
        }
        if(key == null) {
            throw new NullPointerException();
        }
        return this.table.get(key);
    }

    /**
     * An <code>Enumeration</code> of all the keys in all parents hash tables.
     *
     * @return     An <code>Enumeration</code>.
     */
    public Enumeration getKeys() 
    {
        if (this.table == null)
        {
            loadTable();
        }
        ResourceBundleBase parent = this.parent;
        // A null parent is passed through; MergedKeyEnumeration then returns only this bundle's
        // keys.
        return new MergedKeyEnumeration(this.table.keySet(), (parent != null) ? parent.getKeys() : null);
    }
    
    /**
     * Returns the contents of this <code>LazyResourceBundle</code> as a two-dimensional
     * array of <code>Object</code>. This is a pair-wise list of key/value tuples,
     * where each tuple is itself a two-element array containing the key 
     * (a <code>String</code>) and value (an <code>Object</code>).
     */
    protected abstract Object[][] getContents();

    /**
     * Synchronized with a recheck so concurrent first accesses call getContents only once.
     */
    private synchronized void loadTable() 
    {
        if (this.table != null) {
            return;
        }
        Object[][] contents = getContents();
        // Sized by entry count; a duplicate key keeps the later value.
        Map t = new HashMap(contents.length);
        for (int i = 0; i < contents.length; i++) {
            String key = (String)contents[i][0];
            Object value = contents[i][1];
            // A null key or value aborts loading with no table assigned, so the next access
            // retries and fails again.
            if (key == null || value == null) {
                throw new NullPointerException();
            }
            t.put(key, value);
        }
        // Assigned only after every entry is in place.
        this.table = t;
    }
}
