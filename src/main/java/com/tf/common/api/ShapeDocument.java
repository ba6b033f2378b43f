/*
 * Extends Document with adding, page-number lookup, removal and update of shapes.
 */
package com.tf.common.api;

/**
 * Powerpoint document 
 * 
 * 
 */
public interface ShapeDocument extends Document {
	
	public void addShape(Shape shape);

	public Shape getShape(int pageNo);

	public void removeShape(Shape shape);

	public void updateShape(Shape shape);	
}
