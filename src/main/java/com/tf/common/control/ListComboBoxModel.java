package com.tf.common.control;

/**
 * A mutable combo box model that can test for and clear its items.
 */
public interface ListComboBoxModel extends javax.swing.MutableComboBoxModel {

	/**
	 * Returns true if the list has the specified item.
	 * 
	 * @param item
	 *            the item to check for.
	 * @return true if the list has the specified item, otherwise false.
	 */
	boolean containsItem(Object item);

	/**
	 * Removes every item from the model.
	 */
	void clearItems();

}
