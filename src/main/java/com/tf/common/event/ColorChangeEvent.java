/*
 * Swing change event carrying a Color, fixed at construction and returned unchanged by its getter.
 */
package com.tf.common.event;

import java.awt.Color;

import javax.swing.event.ChangeEvent;

public class ColorChangeEvent extends ChangeEvent {
	Color color;
	public ColorChangeEvent(Object source, Color color) {
		super(source);
		this.color = color;
	}
	public Color getColor() {
		return color;
	}
}
