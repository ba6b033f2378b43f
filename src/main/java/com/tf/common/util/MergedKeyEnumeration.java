package com.tf.common.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A special Enumeration that merges a Set wrapped in an Iterator and an
 * Enumeration that deals with Objects.
 *
 */
class MergedKeyEnumeration implements Enumeration {
    /**
     * The Set of Strings.
     */
    Set keys;
    
    /**
     * An Iterator over the keys Set.
     */
    Iterator keyIterator;
    
    /**
     * an Enumeration of keys stored in this objects parent.
     */
    Enumeration parentKeys;
    
    /**
     * The next element to return.  When an element is not returned, the
     * object remains in the buffer.  If it is not null, it is the next
     * element to return.
     */
    String nextKey = null;
    
    /**
     * Construct a merged Enumeration.
     */
    MergedKeyEnumeration(Set keys, Enumeration parentKeys) {
        // Own keys come first, then parent keys not in keys; e.g. own {a, b} and parent {b, c}
        // give a and b in set order, then c.
        this.keys = keys;
        this.keyIterator = keys.iterator();
        this.parentKeys = parentKeys;
    }
    
    /**
     * Return a boolean indicating whether or not there are more elements.
     */
    public boolean hasMoreElements() {
        // if the nextKey is cleared, attempt to get the next key.
        if (nextKey == null) {
            // if there is a key
            if (keyIterator.hasNext()) {
                // Elements are converted with toString, so a null element throws.
                nextKey = keyIterator.next().toString();
            } else {
                // otherwise we'll look in the parent.  if there is a parent
                if (parentKeys != null) {
                    // lets continue looking until we have no parent or have
                    // a nextKey that's not used here
                    while (nextKey == null) {
                        // is there another parent key?
                        if (parentKeys.hasMoreElements()) {
                            // yes, lets fetch and store it locally
                            nextKey = parentKeys.nextElement().toString();
                            // but if it's defined here, clear it and continue
                            if (keys.contains(nextKey)) {
                                // Parent keys defined here are skipped; duplicates within the
                                // parent itself are not filtered.
                                nextKey = null;
                            }
                        } else {
                            // not parentKey Enumeration, no more keys.
                            break;
                        }
                    }
                }
            }
        }
        
        // no nextKey, no more keys
        return (nextKey != null);
    }
    
    /**
     * Repeated hasMoreElements calls do not skip keys, because a fetched key stays in nextKey
     * until nextElement clears it.
     */
    public Object nextElement() {
        if (hasMoreElements()) {
            // set the nextKey to null, so the next call will fetch the
            // next key.  Return the current.
            String result = nextKey;
            nextKey = null;
            return result.toString();
        } else {
            // Unlike FilteredEnumeration, running past the end throws instead of returning null.
            throw new NoSuchElementException();
        }
    }
}
