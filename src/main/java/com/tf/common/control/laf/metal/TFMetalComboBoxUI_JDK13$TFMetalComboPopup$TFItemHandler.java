package com.tf.common.control.laf.metal;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Keeps the popup's list selection on the item selected in the combo box. An item that is not in
 * the list, as an editable combo box may hold, leaves the list without a selection.
 */
class TFMetalComboBoxUI_JDK13$TFMetalComboPopup$TFItemHandler implements ItemListener {

  private final TFMetalComboBoxUI_JDK13$TFMetalComboPopup popup;

  TFMetalComboBoxUI_JDK13$TFMetalComboPopup$TFItemHandler(TFMetalComboBoxUI_JDK13$TFMetalComboPopup popup) {
    this.popup = popup;
  }

  public void itemStateChanged(ItemEvent e) {
    JList list = popup.getList();
    int index = ((JComboBox) e.getSource()).getSelectedIndex();
    if (e.getStateChange() == ItemEvent.SELECTED && index >= 0) {
      list.setSelectedIndex(index);
      list.ensureIndexIsVisible(index);
    } else {
      list.clearSelection();
    }
  }
}
