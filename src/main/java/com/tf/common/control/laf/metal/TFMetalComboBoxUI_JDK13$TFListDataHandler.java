package com.tf.common.control.laf.metal;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The list data listener of TFMetalComboBoxUI_JDK13. Item changes mark the sizes for measuring
 * again, which getDisplaySize answers from the prototype value when there is one.
 */
class TFMetalComboBoxUI_JDK13$TFListDataHandler extends BasicComboBoxUI.ListDataHandler {

  TFMetalComboBoxUI_JDK13$TFListDataHandler(TFMetalComboBoxUI_JDK13 ui) {
    // ListDataHandler is an inner class of BasicComboBoxUI, so the UI is passed explicitly as the
    // enclosing instance.
    ui.super();
  }
}
