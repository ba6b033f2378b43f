package com.tf.common.event;

import java.util.EventObject;

/**
 * Carries only its source and no other data.
 */
public class SimpleEvent extends EventObject {
	/**
	 * Constructs a SimpleEvent
	 * @param source The object on which the Event initially occurred
	 */
	public SimpleEvent(Object source) {
		super(source);
	}
}
