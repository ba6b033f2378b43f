package com.tf.common.event;

import java.util.EventListener;

/**
 * Told when a control's numeric value changes.
 */
public interface ValueChangeListener extends EventListener {
    public void valueChanged(DoubleValueEvent e);
}
