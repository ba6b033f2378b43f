/*
 * Reworks JComboBox selection so that each selection change fires its item events and one action
 * event. setSelectedItem sets the model's selection while updatingSelection is raised. While that
 * flag is up, contentsChanged, which this class receives as the model's data listener, still fires
 * item events but leaves the action event to setSelectedItem. selectedItemReminder holds the last
 * selection seen; selectedItemChanged fires DESELECTED for it, re-reads the model and fires
 * SELECTED for the new item. Edited text enters through actionPerformed.
 */
package com.tf.common.control;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.im.InputContext;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;

import com.tf.common.awt.InputContextHelper;

public class TFComboBox extends JComboBox implements ActionEventFilter {
    
    private Object prototypeValue;
    protected boolean updatingSelection = false;
    
    public TFComboBox() {
    }
    
    public TFComboBox(ComboBoxModel aModel) {
        super(aModel);
    }
    
    public TFComboBox(Object items[]) {
        super(items);       
    }
    
    public TFComboBox(Vector items) {
        super(items);
    }
    
    public Object getPrototypeValue() {
        return prototypeValue;
    }    
    
    public void setPrototypeValue(Object prototypeValue) {
        
        Object oldValue = this.prototypeValue;
        this.prototypeValue = prototypeValue;
        firePropertyChange("prototypeDisplayValue", oldValue, prototypeValue);
    }
    
    public void setModel(ComboBoxModel aModel) {
        
        // Moves the data listener from the old model to the new one and adopts the new model's
        // selection silently, without firing item events.
        ComboBoxModel oldModel = dataModel;
        
        if (oldModel != null) {
            oldModel.removeListDataListener(this);
        }
        
        dataModel = aModel;
        dataModel.addListDataListener(this);
    
        selectedItemReminder = dataModel.getSelectedItem();
        
        firePropertyChange( "model", oldModel, dataModel);
    }
    
    public void setSelectedItem(Object anObject) {
                
        Object oldSelection = selectedItemReminder;
        
        // An equal item skips the model update, but the action event at the end is still fired.
        if (oldSelection==null || !oldSelection.equals(anObject) ) {
            
            // An editable combo box takes any non-null item, and null is always passed on to the
            // model.
            if (anObject != null && !isEditable()) {
                // a non-editable combo box only accepts items contained in the model
                boolean found = false;
                if (dataModel instanceof ListComboBoxModel) {
                    found = ((ListComboBoxModel)dataModel).containsItem(anObject);
                } else {
                    for (int i = 0; i < dataModel.getSize(); i++) {
                        if ( anObject.equals( dataModel.getElementAt( i ) ) )       {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                        return;
                }
            }
            
            // The flag stops contentsChanged from firing a second action event for this change.
            updatingSelection = true;
            dataModel.setSelectedItem(anObject);    
            updatingSelection = false;
            // If the model notified listeners during setSelectedItem, contentsChanged has already
            // updated the reminder, so this test fails and the item events are not fired twice.
            if (selectedItemReminder!=dataModel.getSelectedItem()) {
                selectedItemChanged();
            }
            
        }
        
        fireActionEvent();
    }
    
    // implements ListDataListener
    public void intervalAdded(ListDataEvent e) {}
    public void intervalRemoved(ListDataEvent e) {}
    /**
     * Item events follow any change in the model's selection; the action event is left out only
     * while setSelectedItem is running, since that method fires its own.
     */
    public void contentsChanged(ListDataEvent e) {
        Object oldSelectedItem = selectedItemReminder;
        Object newSelectedItem = dataModel.getSelectedItem();
        if (oldSelectedItem==null||!oldSelectedItem.equals(newSelectedItem)) {
            selectedItemChanged();
            if (!updatingSelection) {
                fireActionEvent();
            }
        }
       
    }
     
    protected void selectedItemChanged() {                
            
        if (selectedItemReminder != null) {
            fireItemStateChanged(new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,selectedItemReminder,ItemEvent.DESELECTED));
        }
        
        selectedItemReminder = dataModel.getSelectedItem();
        
        if (selectedItemReminder != null) {
            fireItemStateChanged(new ItemEvent(this,ItemEvent.ITEM_STATE_CHANGED,selectedItemReminder,ItemEvent.SELECTED));
        }       
    
        
    }     
    
    /**
     * The editor's text becomes the model's selection; for this one event the command is
     * "comboBoxEdited", and the old command is restored so later events keep it.
     */
    public void actionPerformed( ActionEvent e ) {
        Object newItem = getEditor().getItem();
        setPopupVisible(false);
        getModel().setSelectedItem(newItem);
        String oldCommand = getActionCommand();
        setActionCommand("comboBoxEdited");
        fireActionEvent();
        setActionCommand(oldCommand);
    }    
    
    /**
     * Returns the InputContext for this component.
     */
    public java.awt.im.InputContext getInputContext() {
        // The helper's input context wins; the inherited one is used only when the helper returns
        // null.
        java.awt.im.InputContext r = InputContextHelper.getInputContext(this);
        return (r != null) ? r : super.getInputContext();
    }
    
    /**
     * @param e The ActionEvent to filter.
     * @return Returns true if the event passed.
     */
    public boolean accepts(ActionEvent e) {
        // Every action event passes this filter.
        return true;
    }
    
    
    /*
     * @see javax.swing.JComboBox#removeAllItems()
     */
    public void removeAllItems() {
        // A ListComboBoxModel is emptied in one call, and an editable box also clears its editor
        // so no stale text stays shown.
        if (dataModel instanceof ListComboBoxModel) {
            ((ListComboBoxModel) dataModel).clearItems();
            if (isEditable()) {
                editor.setItem(null);
            }
        } else {
            super.removeAllItems();
        }
    }
    
    /*
     * @see javax.swing.JComboBox#createActionPropertyChangeListener(Action a)
     */
    protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
        return new ComboActionListener(this, a);
    }
}
