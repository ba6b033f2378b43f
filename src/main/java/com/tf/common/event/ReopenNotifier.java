/*
 * Keeps a process-wide list of ReopenListener objects and notifies each of them when a reopen is
 * fired. The single instance comes from getInstance, created lazily under the class lock.
 * addListener and removeListener change the listener Vector under the instance lock. fireReOpen
 * takes a snapshot of the list and calls each listener outside that lock, logging under the Webtop
 * tag when DebugLog is enabled.
 */
package com.tf.common.event;

import com.tf.common.debug.DebugLog;

import java.util.Enumeration;
import java.util.Vector;

public class ReopenNotifier {

    private static ReopenNotifier instance;

    Vector listeners = new Vector(3);

    public static synchronized ReopenNotifier getInstance() {
        if (instance == null) {
            instance = new ReopenNotifier();
        }
        return instance;
    }
    private ReopenNotifier() {
    }
    public synchronized void addListener(ReopenListener l) {
        listeners.addElement(l);
    }
    public synchronized void removeListener(ReopenListener l) {
        listeners.removeElement(l);
    }
    public void fireReOpen() {
        if(DebugLog.enabled){
            DebugLog.log("Webtop","OpenSupports:fireReOpen");
        }
        Vector clonedList=null;
        // Cloning under the lock lets a listener add or remove listeners during its callback
        // without changing the current pass. An exception thrown by reopened stops the remaining
        // listeners from being called.
        synchronized(this){
            clonedList = (Vector)listeners.clone();
        }
        Enumeration enumeration = clonedList.elements();
        while (enumeration.hasMoreElements()) {
            ReopenListener listener = (ReopenListener)(enumeration.nextElement());
            if(DebugLog.enabled){
                DebugLog.log("Webtop","OpenSupports:fire:listener="+listener);
            }
            listener.reopened();
            if(DebugLog.enabled){
                DebugLog.log("Webtop","OpenSupports:fire:listener="+listener+":done");
            }
        }
    }
}
