package com.tf.common.help;

/**
 * Ids of the help items
 */
public interface HelpItemIds {

	// top level items

	/**
	 * help item id
	 */
	public int ITEM_SHOW_HELP = 0;

	/**
	 * write item id
	 */
	public int ITEM_WRITE = 1;

	/**
	 * calc item id
	 */
	public int ITEM_CALC = 2;

	/**
	 * show item id
	 */
	public int ITEM_SHOW = 3;

	// The help menu items

	/**
	 * help menu item id
	 */
	public int ITEM_HELP = 100;

	/**
	 * visit website menu item id
	 */
	public int ITEM_VISIT_WEBSITE = 101;

	/**
	 * see release notes menu item id
	 */
	public int ITEM_RELEASE_NOTES = 102;

	/**
	 * get technical support menu item id
	 */
	public int ITEM_TECHNICAL_SUPPORT = 103;

	/**
	 * register tfo menu item id
	 */
	public int ITEM_REGISTER_TFO = 104;

	/**
	 * feedback menu item id
	 */
	public int ITEM_FEEDBACK = 105;

	/**
	 * update menu item id
	 */
	public int ITEM_UPDATE = 106;

	/**
	 * register customer menu item id
	 */
	public int ITEM_REGISTER_CUSTOMER = 107;

	/**
	 * help contents menu item id
	 */
	public int ITEM_HELP_CONTENTS = 108;

	/**
	 * about menu item id
	 */
	public int ITEM_ABOUT = 109;
}
