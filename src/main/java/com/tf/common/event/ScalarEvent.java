package com.tf.common.event;

import java.util.EventObject;

/** 
 * Defines an event that encapsulates scalar value
 */
public class ScalarEvent extends EventObject {
    /**
     * There is no setter, so the value is fixed once constructed.
     */
    private double value;

    /**
     * Creates new ScalarEvent
     * @param source The object on which the Event initially occurred
     * @param value The value of scalar
     */
	public ScalarEvent(Object source, double value) {
		super(source);
		this.value = value;
	}
    /**
     * Returns value of scalar
     * @return value of scalar 
     */
	public double getValue() {
		return value;
	}
}
