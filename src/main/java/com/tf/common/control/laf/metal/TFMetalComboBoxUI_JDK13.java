package com.tf.common.control.laf.metal;

import com.tf.common.control.TFComboBox;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class TFMetalComboBoxUI_JDK13 extends MetalComboBoxUI {
  /**
   * Creates a UI
   * 
   * @param c
   *          the component
   * @return the componentUI
   */
  public static ComponentUI createUI(JComponent c) {
    return new TFMetalComboBoxUI_JDK13();
  }

  /**
   * Gets the preferred dimension of the current display component by the prototype value of the combo box.
   */
  protected Dimension getDisplaySize() {
    // Measures the prototype value only when the combo box is a TFComboBox that has one; otherwise
    // the base sizing is used.
    if (comboBox instanceof TFComboBox) {
      Dimension result = new Dimension();
      ListCellRenderer renderer = comboBox.getRenderer();
      if (renderer == null) {
        // A combo box without a renderer is still measured, using a default list renderer.
        renderer = new DefaultListCellRenderer();
      }
      Object protObj = ((TFComboBox) comboBox).getPrototypeValue();
      if (protObj != null) {
        // Index -1 with no selection and no focus asks for the component as it appears in the
        // display area, not as a list row.
        Component comp = renderer.getListCellRendererComponent(listBox, protObj, -1, false, false);
        // The component is parented in currentValuePane only while it is measured, and is removed
        // again so the renderer's component is not left there.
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
    return new TFMetalComboBoxUI_JDK13$TFMetalComboPopup(this, comboBox);
  }

  /**
   * {@inheritDoc}
   */
  protected ListDataListener createListDataListener() {
    return new TFMetalComboBoxUI_JDK13$TFListDataHandler(this);
  }

}
