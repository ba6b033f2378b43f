package com.tf.common.control.laf.motif;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The list data listener of TFMotifComboBoxUI_JDK13. Item changes mark the sizes for measuring
 * again, which getDisplaySize answers from the prototype value when there is one.
 */
class TFMotifComboBoxUI_JDK13$TFListDataHandler extends BasicComboBoxUI.ListDataHandler {

  TFMotifComboBoxUI_JDK13$TFListDataHandler(TFMotifComboBoxUI_JDK13 ui) {
    // ListDataHandler is an inner class of BasicComboBoxUI, so the UI is passed explicitly as the
    // enclosing instance.
    ui.super();
  }
}
