/*
 * Cleans up after a HelpMenu whose menu stops being displayable: drops it from the HelpMenuPolicy
 * refresh list and detaches its mouse listener from that menu.
 */
package com.tf.common.help;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class HelpMenuHierarchyListener implements HierarchyListener {

    private final HelpMenu owner;
    
    HelpMenuHierarchyListener(final HelpMenu owner) {
        this.owner = owner;
    }

    public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) !=0 && !e.getComponent().isDisplayable()) {
            HelpMenuPolicy.removeListener(owner);
            HelpMenu.removeListenerOf(owner, HelpMenu.getMenuOf(owner));
        }
    }

}
