package com.tf.common.util;

import java.lang.ref.SoftReference;

/**
 * CacheKey is a key for caching referred <code>ClassLoader</code>.
 */
final class CacheKey implements Cloneable {
    /** referred <code>ClassLoader</code>'s reference.*/
    private SoftReference loaderRef;
    /** name string key of caching object. */
    private String name;
    /** hashCode cache.*/
    private int hash;
    
    /**
     * Instances are created by ResourceBundleBase; set must run before use.
     */
    CacheKey() {
    }
    
    /**
     * Compares this object with the specified cache key object for equality.
     * @return <tt>true</tt> if two cached key objects are equal. 
     */
    public boolean equals(Object other) {
        // Equal keys need the same name and the same referenced loader; loaders are compared by
        // identity.
        if (this == other) { 
            return true; 
        }
        try {
            final CacheKey otherEntry = (CacheKey) other;
            if (this.hash != otherEntry.hash) { 
                return false;
            }
            if (!this.name.equals(otherEntry.name)) { 
                return false;
            }
            if (this.loaderRef == null) {
                return otherEntry.loaderRef == null; 
            } else { // loaderRef != null
                // If both soft references have been cleared, both get() calls return null and the
                // keys compare equal.
                return otherEntry.loaderRef == null ? false : (this.loaderRef.get() == otherEntry.loaderRef.get());
            }
        } catch (NullPointerException e) {
        } catch (ClassCastException e) { 
        }
        return false;
    }

    /**
     * Returns a hash code value for the hash table.
     *
     * @return  a hash code value for the <code>Object</code>.
     */
    public int hashCode() {
        // The hash is fixed at set time and stays the same after the loader reference is cleared.
        return this.hash;
    }

    /**
     * Returns a clone of this <code>CacheKey</code> instance with identical 
     * parameters.
     * 
     * @return a clone of this <code>CacheKey</code>
     */
    public Object clone() {
        // The copy shares the same SoftReference object as this key.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // will never happen
            throw   new InternalError();
        }
    }

    /**
     * Changes the hash, so a key must not be reset while it sits in a hash-based map; a null name
     * throws.
     */
    public void set(ClassLoader loader, String name) {
        this.name = name;
        this.hash = name.hashCode();
        if (loader == null) {
            this.loaderRef = null;
        } else {
            this.loaderRef = new SoftReference(loader);
            // Loader hash is XOR-ed in, so the same name under different loaders usually hashes
            // differently.
            this.hash ^= loader.hashCode();
        }
    }

    /**
     * Drops the loader reference so this key no longer keeps a loader reachable.
     */
    public void clear() {
        this.set(null, "");
    }
}
