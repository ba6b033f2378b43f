package com.tf.common.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is for generating filtered ActionEvents. It can be used in
 * developing special controls with awt or swing menuItem on their menu like
 * menubar, popupmenu, dropdownbuttons, ...
 */

public interface ActionEventFilter 
{
    
	/**
	 * Add an ActionListener to an ActionEvent filter
	 * @param al The action listener to add
	 */
	public void addActionListener(ActionListener al);

	/**
	 * Remove an ActionListener from an ActionEvent filter.
	 * @param al The action listener to remove.
	 */
	public void removeActionListener(ActionListener al);
	
	/**
	 * returns true if event has to be propagated to ActionListeners
	 * @param event The action event.
	 * @return True if event has to be propagated to ActionListeners
	 */
	public boolean accepts (ActionEvent event);
    
}
