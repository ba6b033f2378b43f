/*
 * Bundles an integer code and a name with an event source, both set by the constructor.
 */
package com.tf.common.event;

import java.util.EventObject;

public class CodeNameEvent extends EventObject {
	int code = -1;
	String name = null;
	public CodeNameEvent(Object source, int code, String name) {
		super(source);
		this.code = code;
		this.name = name;
	}
	public int getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
}
