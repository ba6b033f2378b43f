package com.tf.common.util;

import java.util.Enumeration;

/**
 * A special Enumeration that filters out duplicates found in both
 * the parent and child.
 */
class FilteredEnumeration implements Enumeration {    
    /**
     * Holds the element the next nextElement call returns; null means none fetched yet or
     * exhausted.
     */
    Object pending;
    private final Enumeration primary;
    
    private final Enumeration secondary;
    private final PropertiesResourceBundle owner;
    
    FilteredEnumeration(PropertiesResourceBundle owner, Enumeration primary, Enumeration secondary) {
        this.owner      = owner;
        this.primary    = primary;
        this.secondary  = secondary;
        
        this.pending    = null;
    }

    //=========================================================================
    // methods of class Enumeration:
    //=========================================================================

    /**
     * Test for more keys.
     */
    public boolean hasMoreElements() {
        // Primes pending on the first call, so hasMoreElements must run before the first
        // nextElement, which otherwise returns null.
        if (this.pending == null) {
            nextElement();
        }
        return (this.pending != null);
    }

    /**
     * Returns the pending element (null when exhausted) and fetches the next one.
     */
    public Object nextElement() {
        Object result = this.pending;
        if (this.primary.hasMoreElements()) {
        	this.pending = primary.nextElement();
        } else {
        	// Secondary keys also present in the owner's properties are skipped, so each key is
        	// returned once.
        	this.pending = null;
        	while((this.pending == null) && (this.secondary.hasMoreElements())) {
        		this.pending = secondary.nextElement();
		        if (PropertiesResourceBundle.getProperties(this.owner).containsKey(this.pending)) {
		            // Element was found in both enumerations, skip it and try again:
		            this.pending = null;
		        }
        	}
        }
        return result;
    }
}
