package com.tf.common.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogConfigurationException;
import org.apache.commons.logging.LogFactory;

/**
 *  TFO's log factory.
 */
public class TFLogFactory extends LogFactory {
    
    protected Hashtable attributes = new Hashtable();
    protected Hashtable loggers = new Hashtable();
    
    /* (non-Javadoc)
     * @see org.apache.commons.logging.LogFactory#getAttribute(java.lang.String)
     */
    public Object getAttribute(String name) {
        return attributes.get(name);
    }
    
    /* (non-Javadoc)
     * @see org.apache.commons.logging.LogFactory#getAttributeNames()
     */
    public String[] getAttributeNames() {
        Vector vector = new Vector();
        Enumeration enumeration = attributes.keys();
        while (enumeration.hasMoreElements()) {
            vector.addElement((String)enumeration.nextElement());
        }
        String[] strings = new String[vector.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = (String)vector.elementAt(i);
        }
        return strings;
    }
    
    /* (non-Javadoc)
     * @see org.apache.commons.logging.LogFactory#removeAttribute(java.lang.String)
     */
    public void removeAttribute(String name) {
        attributes.remove(name);
    }
    
    /* (non-Javadoc)
     * @see org.apache.commons.logging.LogFactory#setAttribute(java.lang.String, java.lang.Object)
     */
    public void setAttribute(String name, Object value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }
    
    /* (non-Javadoc)
     * @see org.apache.commons.logging.LogFactory#getInstance(java.lang.Class)
     */
    public Log getInstance(Class clazz) throws LogConfigurationException {
        return getInstance(clazz.getName());
    }
    
    /* (non-Javadoc)
     * @see org.apache.commons.logging.LogFactory#getInstance(java.lang.String)
     */
    public Log getInstance(String name) throws LogConfigurationException {
        Log log = (Log)loggers.get(name);
        if (log == null) {
            log = createLog(name);
            loggers.put(name, log);
        }
        return log;
    }
    
    /* (non-Javadoc)
     * @see org.apache.commons.logging.LogFactory#release()
     */
    public void release() {
        loggers.clear();
    }
    
    
    /**
     * Create and return a new {@link ErrorStreamLog} instance.
     * 
     * @param name Logical name of the new logger instance
     * 		(typically the classname of the requesting class)
     * 
     * @exception LogConfigurationException if a suitable Log
     * 	instance cannot be returned
     */
    protected Log createLog(String name) throws LogConfigurationException {
        try {
            return new ErrorStreamLog(this, name);
        } catch (Throwable t) {
            throw new LogConfigurationException(t);
        }
    }
    
    
}
