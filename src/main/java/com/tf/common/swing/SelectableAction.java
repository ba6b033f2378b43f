/*
 * Action that also carries a selected flag and a selected item; each setter fires a property
 * change only when the value differs.
 */
package com.tf.common.swing;

import javax.swing.AbstractAction;

public abstract class SelectableAction extends AbstractAction {

    protected boolean selected = false;
    protected Object selectedItem = null;
    
    public void setSelected(boolean state){
        if(selected != state){
            selected = state;
            // A change only happens when the flag flips, so the old value is always the opposite
            // of the new one.
            firePropertyChange("selected", !selected, selected);
        }
    }
    
    public boolean isSelected(){
        return selected;
    }
    
    public void setSelectedItem(Object selectedItem){
        // Compared by identity, so an equal but distinct object still replaces the stored item.
        if(this.selectedItem != selectedItem){
            Object oldItem = this.selectedItem;
            this.selectedItem = selectedItem;
            firePropertyChange("selectedItem", oldItem, this.selectedItem);
        }
    }

    public Object getSelectedItem() {
        return selectedItem;
    }
    
}
