package com.tf.common.control.laf.motif;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;
import com.tf.common.control.TFComboBox;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

public class TFMotifComboBoxUI_JDK13 extends MotifComboBoxUI {
  /**
   * Creates a UI
   * 
   * @param c
   *          the component
   * @return the componentUI
   */
  public static ComponentUI createUI(JComponent c) {
    return new TFMotifComboBoxUI_JDK13();
  }

  /**
   * Gets the preferred dimension of the current display component by the prototype value of the combo box.
   */
  protected Dimension getDisplaySize() {
    // Measures the prototype value only for a TFComboBox that has one; every other case uses the
    // base sizing.
    if (comboBox instanceof TFComboBox) {
      Dimension result = new Dimension();
      ListCellRenderer renderer = comboBox.getRenderer();
      if (renderer == null) {
        // A missing renderer is replaced by a default list renderer, so measuring still works.
        renderer = new DefaultListCellRenderer();
      }
      Object protObj = ((TFComboBox) comboBox).getPrototypeValue();
      if (protObj != null) {
        // Index -1 with no selection and no focus requests the display-area form of the value, not
        // a list row.
        Component comp = renderer.getListCellRendererComponent(listBox, protObj, -1, false, false);
        // The component has currentValuePane as its parent only while its preferred size is read,
        // and is then removed.
        currentValuePane.add(comp);
        comp.setFont(comboBox.getFont());
        result = comp.getPreferredSize();
        currentValuePane.remove(comp);
        return result;
      }
    }
    return super.getDisplaySize();
  }

  /**
   * {@inheritDoc}
   */
  protected ComboPopup createPopup() {
    return new TFMotifComboBoxUI_JDK13$TFMotifComboPopup(this, comboBox);
  }

  /**
   * {@inheritDoc}
   */
  protected ListDataListener createListDataListener() {
    return new TFMotifComboBoxUI_JDK13$TFListDataHandler(this);
  }

}
