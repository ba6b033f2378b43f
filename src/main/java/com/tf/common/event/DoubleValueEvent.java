/*
 * Event carrying one double value with its source, set at construction and never changed
 * afterwards.
 */
package com.tf.common.event;

import java.util.EventObject;

public class DoubleValueEvent extends EventObject {
    private double value;
    public DoubleValueEvent(Object source, double value) {
        super(source);
        this.value = value;
    }
    public double getValue() {
        return value;
    }
}
