package com.tf.common.control;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 *
 * Forwards focus changes to the owning spin control.
 */

class SpinFocusListener
    extends FocusAdapter
{
    /**
     * the owner spinControl noted in here
     */
    private final TFSpinControl spinControl;
    /**
     * create listener with specified owner
     */
    SpinFocusListener(TFSpinControl s)
    {
        spinControl = s;
    }

	public void focusLost(FocusEvent e)
	{
	    // Focus changes are forwarded unchanged, and the spin control decides how to react.
	    spinControl.handleFocusLost();
	}

	public void focusGained(FocusEvent e)
	{	  
	    spinControl.handleFocusGained();
    }

}
