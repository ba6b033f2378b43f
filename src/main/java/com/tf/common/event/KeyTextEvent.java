package com.tf.common.event;

import java.util.EventObject;

public class KeyTextEvent extends EventObject {

	/** key inputted */
	private char key = '\u0000';

	/** text inputted */
	private String text = null;

	public KeyTextEvent(Object source) {
		super(source);
	}

	public KeyTextEvent(Object source, String text, char key) {
		super (source);
		this.text = text;
		this.key = key;
	}

	public void setKeyAndText(String text, char key) {
		this.key  = key;
		this.text = text;
	}

	/**
	 * Returns key associated with the event
	 * @return key associated with the event
	 */
	public char getKey() {
		return key;
	}

	/**
	 * Returns text associated with the event
	 * @return text associated with the event
	 */
	public String getText() {
		return text;
	}

}
