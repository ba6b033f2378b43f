package com.tf.common.control.laf.metal;

import com.tf.common.control.TFComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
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
    return new TFMetalComboPopup(this, comboBox);
  }

  /**
   * {@inheritDoc}
   */
  protected ListDataListener createListDataListener() {
    return new TFListDataHandler(this);
  }

  /**
   * The list data listener of TFMetalComboBoxUI_JDK13. Item changes mark the sizes for measuring
   * again, which getDisplaySize answers from the prototype value when there is one.
   */
  static class TFListDataHandler extends BasicComboBoxUI.ListDataHandler {

    TFListDataHandler(TFMetalComboBoxUI_JDK13 ui) {
      // ListDataHandler is an inner class of BasicComboBoxUI, so the UI is passed explicitly as the
      // enclosing instance.
      ui.super();
    }
  }

  public static class TFMetalComboPopup extends MetalComboBoxUI.MetalComboPopup {
  
    private final TFMetalComboBoxUI_JDK13 owner;
  

    public TFMetalComboPopup(final TFMetalComboBoxUI_JDK13 owner, final JComboBox comboBox) {

      // MetalComboPopup is an inner class of MetalComboBoxUI, so the owner is passed explicitly as
      // the enclosing instance.
      owner.super(comboBox);
      this.owner = owner;
    }

    /**
     * Widens the popup to the list's preferred width and places it above the combo box
     * when it would run past the bottom of the usable screen area.
     */
    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {

      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Rectangle scrBounds = null;
      int safeSpace = 16;
      // The popup is never narrower than the combo box. When the list holds more items than the
      // maximum row count, 16 px more is reserved, e.g. a preferred width of 120 gives at least 136.
      int preferredWidth = getList().getPreferredSize().width;
      if (hasOverflowItems()) {
        pw = Math.max(pw, preferredWidth + safeSpace);
      } else {
        pw = Math.max(pw, preferredWidth);
      }

      GraphicsConfiguration gc = comboBox.getGraphicsConfiguration();
      Point p = new Point();
      // p becomes the screen origin in the combo box's coordinates, so the screen rectangle below
      // uses the same coordinates as px and py.
      SwingUtilities.convertPointFromScreen(p, comboBox);
      if (gc != null) {

        Insets screenInsets = toolkit.getScreenInsets(gc);
        scrBounds = gc.getBounds();
        scrBounds.width -= (screenInsets.left + screenInsets.right);
        scrBounds.height -= (screenInsets.top + screenInsets.bottom);
        scrBounds.x += (p.x + screenInsets.left);
        scrBounds.y += (p.y + screenInsets.top);
      } else {
        // Without a graphics configuration, the full screen size is used with no insets.
        scrBounds = new Rectangle(p, toolkit.getScreenSize());
      }

      Rectangle rect = new Rectangle(px, py, pw, ph);
      // The popup flips only when it runs past the usable bottom and it is shorter than the usable
      // height. Otherwise it stays below.
      if (py + ph > scrBounds.y + scrBounds.height && ph < scrBounds.height) {
        // A y of minus the height puts the popup's bottom edge on the combo box's top edge, e.g. ph
        // 200 gives y -200.
        rect.y = -rect.height;
      }
      return rect;
    }

    private boolean hasOverflowItems() {
      return comboBox.getModel().getSize() > comboBox.getMaximumRowCount();
    }

    private boolean isEditableOrOverflowing() {
      return comboBox.isEditable() || hasOverflowItems();
    }

    /**
     * {@inheritDoc}
     */
    protected ItemListener createItemListener() {
      return new TFItemHandler(this);
    }
  

    /**
     * Keeps the popup's list selection on the item selected in the combo box. An item that is not in
     * the list, as an editable combo box may hold, leaves the list without a selection.
     */
    static class TFItemHandler implements ItemListener {

      private final TFMetalComboPopup popup;

      TFItemHandler(TFMetalComboPopup popup) {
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
  }
}
