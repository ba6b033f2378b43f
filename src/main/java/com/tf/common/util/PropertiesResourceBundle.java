package com.tf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class PropertiesResourceBundle extends ResourceBundleBase {

    /**
     * The underlying property table used to store the bundle resources. 
     */
    private PropertyTable   properties = new PropertyTable();
    
    /**
     * Create a <code>PropertiesResourceBundle</code> from an
     * {@link InputStream}.
     * 
     * @param stream the stream to read resource bundle data from
     */
    public PropertiesResourceBundle(InputStream stream) throws IOException {
        this.properties.load(stream);
    }

    /**
     * Gets a <code>Object</code> value for a <code>String</code> key.
     *
     * @param key  The <code>String</code> key to search with.
     * @return     The <code>Object</code> found.
     */
    public Object getObject(String key) { 
        return this.properties.get(key);
    }

    /**
     * With a parent, parent keys already defined here are filtered out; without one, only this
     * bundle's keys are returned.
     */
    public Enumeration getKeys() { 
    	Enumeration result = null;
        if (this.parent != null) {
            Enumeration primary    = this.properties.keys();
            Enumeration secondary  = this.parent.getKeys();
            result = new FilteredEnumeration(this, primary, secondary);
        } else {
            result = this.properties.keys();
        }
        return result;
    }

    /**
     * Lets FilteredEnumeration test parent keys against this bundle's own properties.
     */
    static PropertyTable getProperties(PropertiesResourceBundle prb) {return prb.properties;}
}
