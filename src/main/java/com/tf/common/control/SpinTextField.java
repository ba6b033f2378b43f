/*
 * Filters keystrokes for the owning spin control before normal text field handling. Ctrl+V pastes
 * through the parent spin control. Digits, the minus and decimal characters, and editing or
 * navigation keys pass on. Enter and Tab pass too, and any other key is dropped. The shared input
 * context is used when one is available.
 */
package com.tf.common.control;

import java.awt.event.KeyEvent;
import java.awt.im.InputContext;

import javax.swing.JTextField;

import com.tf.common.awt.InputContextHelper;

/**
 *
 * This is the text field part of SpinControl
 */

public class SpinTextField
    extends JTextField
{
    /**
     * the owner noted here
     */
    private final TFSpinControl spinControl;

    /**
     * create specified text field with this owner
     */
    SpinTextField(TFSpinControl spinControl, String value)
    {
        super(value);
        this.spinControl = spinControl;
    }
    
	public void processKeyEvent(KeyEvent e)
	{
		// A disabled field drops every key, including the paste shortcut.
		if (! isEnabled())
			return;
		char c = e.getKeyChar();
		int key = e.getKeyCode();
		
		if (e.getID() == KeyEvent.KEY_PRESSED && e.isControlDown() 
			&& e.getKeyCode() == KeyEvent.VK_V) 
		{
			// The parent is cast to TFSpinControl, so this field has to sit directly inside one.
			TFSpinControl	spin = (TFSpinControl)getParent();
			spin.pasteClipboard();
			return;	
		}

		// A key passes if either its character or its key code is listed here.
		if (!(Character.isDigit(c)
			  || c == TFSpinControl.MINUS_CHAR
			  || c == TFSpinControl.DECIMAL_CHAR
			  || key == KeyEvent.VK_BACK_SPACE
			  || key == KeyEvent.VK_HOME
			  || key == KeyEvent.VK_END
			  || key == KeyEvent.VK_DELETE
			  || key == KeyEvent.VK_LEFT
			  || key == KeyEvent.VK_RIGHT
			  || key == KeyEvent.VK_UP
			  || key == KeyEvent.VK_DOWN
			  || key == KeyEvent.VK_ESCAPE))
		{
			// Enter and Tab are not edits but still reach the default handling, so they keep
			// working.
			if ((key == KeyEvent.VK_ENTER) ||
					(key == KeyEvent.VK_TAB))
				super.processKeyEvent(e);
			return;
		}
		
		// reject characters the spin control's settings don't allow
		if(spinControl.isIntegerOnly() && c==TFSpinControl.DECIMAL_CHAR) {
			return;
		}
		// With a minimum of 0.0 no negative value can be typed, so minus is dropped; a minimum of
		// -10 lets it through.
		if(spinControl.getMinimum() >= 0.0 && c == TFSpinControl.MINUS_CHAR) {
			return;
		}

		super.processKeyEvent(e);
	}
    
    public InputContext
    getInputContext()
    {
        InputContext ic = InputContextHelper.getInputContext(this);
        if (ic != null)
        {
            return ic;
        }
        else
        {
            return super.getInputContext();
        }
    }
    
}
