package com.tf.common.control;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * WrappingViewFactory wraps every view created by a delegate
 * ViewFactory in a WrappedView.
 */

public class WrappingViewFactory
	implements ViewFactory
{
	/**
	 * The delegate Factory to which to create the views
	 */   
	private ViewFactory delegate;
	
    /**
     * Construct a WrappingViewFactory.
     *
     * @param   factory The delegate factory to which to create the views      
     */
	public WrappingViewFactory(ViewFactory factory)
	{
		// The delegate is not checked, so a null factory fails on the first create().
		delegate = factory;	
	}
	
    /**
     * Implementation of ViewFactory.create to return a wrapped version of
     * the view created by the delegate factory.
     * 
     * @param	element The Element to make into a part of a View
     * @return	The wrapped view for the delegate factory
     */
	public View create(Element element)
	{
		// Each call returns a new WrappedView around whatever the delegate produced, so no view
		// reaches the caller unwrapped.
		return new WrappedView(delegate.create(element));
	}
	
}
