package com.tf.common.control;

import javax.swing.JLabel;

import com.tf.common.event.DoubleValueEvent;
import com.tf.common.event.ValueChangeListener;

/**
 * A label that shows the value of each value change event it receives.
 */

class SpinValueLabel
    extends JLabel
    implements ValueChangeListener
{
    /**
     * the spin control of this label
     */
    TFSpinControl spinControl;
    /**
     * create a label with default alignment for this spin control
     */
    public SpinValueLabel(TFSpinControl s)
    {
        spinControl = s;
    }    

    /**
     * 
	 * @param e. A change event with spin value
     */
	public void valueChanged(DoubleValueEvent e)
	{
	    // The double is shown unformatted, so 3 appears as "3.0".
	    setText("" + e.getValue());
	    repaint();
	}
}
