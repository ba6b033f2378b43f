package com.tf.common.control.laf.motif;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;
import com.tf.common.control.TFComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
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
    return new TFMotifComboPopup(comboBox);
  }

  /**
   * {@inheritDoc}
   */
  protected ListDataListener createListDataListener() {
    return new TFListDataHandler(this);
  }

  /**
   * Widens the popup to the list's preferred width; MotifComboPopup is protected, so the popup is
   * nested here.
   */
  protected class TFMotifComboPopup extends MotifComboPopup {

    public TFMotifComboPopup(JComboBox comboBox) {
      super(comboBox);
    }

    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
      return super.computePopupBounds(px, py, Math.max(pw, getList().getPreferredSize().width), ph);
    }
  }

  /**
   * The list data listener of TFMotifComboBoxUI_JDK13. Item changes mark the sizes for measuring
   * again, which getDisplaySize answers from the prototype value when there is one.
   */
  static class TFListDataHandler extends BasicComboBoxUI.ListDataHandler {

    TFListDataHandler(TFMotifComboBoxUI_JDK13 ui) {
      // ListDataHandler is an inner class of BasicComboBoxUI, so the UI is passed explicitly as the
      // enclosing instance.
      ui.super();
    }
  }
}
