package com.tf.common.control.laf.metal;

import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class TFMetalComboBoxUI_JDK13$TFMetalComboPopup extends MetalComboBoxUI.MetalComboPopup {
  
  private final TFMetalComboBoxUI_JDK13 owner;
  

  public TFMetalComboBoxUI_JDK13$TFMetalComboPopup(final TFMetalComboBoxUI_JDK13 owner, final JComboBox comboBox) {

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
    return new TFMetalComboBoxUI_JDK13$TFMetalComboPopup$TFItemHandler(this);
  }
  

}
