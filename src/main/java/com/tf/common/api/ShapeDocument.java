package com.tf.common.api;

/**
 * Powerpoint document 
 * 
 * 
 */
public interface ShapeDocument extends Document {
	
	public void addShape(Tag2 tag2);

	/**
	 * Looks up a shape by page number, while add, remove and update take the shape itself.
	 */
	public Tag2 getShape(int pageNo);

	public void removeShape(Tag2 tag2);

	public void updateShape(Tag2 shape);	
}
