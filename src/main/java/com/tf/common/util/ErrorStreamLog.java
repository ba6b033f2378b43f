/*
 * A commons-logging Log that writes only error and fatal messages to System.err, each preceded by
 * the bracketed prefix and a space. Fatal messages always print, while error messages print only
 * when the debug property was true at construction. Debug, info, trace and warn calls are dropped,
 * and their isEnabled checks report false.
 */
package com.tf.common.util;

import org.apache.commons.logging.Log;

/**
 * Simple implementation of {@link Log} that sends all enabled log messages,
 * for all defined loggers, to System.err.
 *
 */
class ErrorStreamLog implements Log {

    private final TFLogFactory factory;
    private final String prefix;
    private final boolean errorEnabled;
    
    /**
     * Error output is enabled by the system property "tfo.debug".
     */
    ErrorStreamLog(TFLogFactory factory, String prefix) {
        this.factory = factory;
        this.prefix = prefix;
        // Boolean.getBoolean reads the property once, here, and is true only when it equals "true"
        // ignoring case, so setting it later does not change this instance.
        this.errorEnabled = Boolean.getBoolean("tfo.debug");
    }
    
    public boolean isDebugEnabled() {
        return false;
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public boolean isFatalEnabled() { 
        // Fatal output does not depend on the debug property, matching the fatal methods, which
        // print without checking.
        return true;
    }

    public boolean isInfoEnabled() {
        return false;
    }
    
    public boolean isTraceEnabled() {
    	return false;
    }

    public boolean isWarnEnabled() {
    	return false;
    }

    public void trace(Object message) {
    }

    public void trace(Object message, Throwable t) {
    }
    
    public void debug(Object message) {
    }
    
    public void debug(Object message, Throwable t) {
    }
    
    public void info(Object message) {
    }
    
    public void info(Object message, Throwable t) {
    }
    
    public void warn(Object message) {
    }
    
    public void warn(Object message, Throwable t) {
    }
    
    public void error(Object message) {
        if (isErrorEnabled()) {
            // Example: prefix "io" and message "x" print the line "[io] x".
            System.err.println("[" + prefix + "]" + " "+message); 
        }
    }

    public void error(Object message, Throwable t) {
        if (isErrorEnabled()) {
            System.err.println("[" + prefix + "]" + " "+message); 
            // The stack trace follows the message line on System.err; a null t throws
            // NullPointerException here.
            t.printStackTrace(System.err);
        }
    }
    
    public void fatal(Object message) {
        System.err.println("[" + prefix + "]" + " "+message); 
    }
    
    public void fatal(Object message, Throwable t) { 
        System.err.println("[" + prefix + "]" + " "+message); 
        t.printStackTrace(System.err);
    }
}
