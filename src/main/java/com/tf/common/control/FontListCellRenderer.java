/*
 * Renders list entries as a label: icon values are shown alone, and other values as their text,
 * empty for null, in a plain 14-point font chosen for that text. The same label is returned for
 * every cell, so each call resets colours, icon and text before returning it, and painting goes
 * through AntialiasingSettings.apply.
 */
package com.tf.common.control;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.tf.common.awt.AntialiasingSettings;
import com.tf.common.font.FontUtil;

/**
 * A list cell renderer that shows icons, or text in a font able to
 * display it, falling back to "Dialog".
 */

public class FontListCellRenderer
    extends JLabel
    implements ListCellRenderer
{
    /**
     * construcor
     */
    public FontListCellRenderer()
    {
        super();
        // JLabel is not opaque by default, and without this the selection background set per cell
        // would not be painted.
        setOpaque(true);
    }
    
    public Component
    getListCellRendererComponent(	JList list, Object value, int index, boolean isSelected,
    								boolean cellHasFocus)
    {
		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else 
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
        if (value instanceof Icon)
        {
            setIcon((Icon)value);
            setText("");
        }
        else
        {
            setIcon(null);
	        setText((value == null)? "" : value.toString());
	       	Font font = FontUtil.getDisplayFont(getText(), Font.PLAIN, 14.0F);
			// The font is kept only if it can display the whole text (canDisplayUpTo gives -1) and
			// the text needs no fallback font; text whose fourth character is unsupported gives 3,
			// so "Dialog" is used instead.
			boolean canRender = (font.canDisplayUpTo(getText()) < 0) ? 
				!FontUtil.analyzeText(getText()).needsFallbackFont() : false;
			font = (canRender)? font: FontUtil.getDisplayFont("Dialog", Font.PLAIN, 14.0F);
	        setFont(font);
		}
        return this;
    }
    

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(AntialiasingSettings.apply(g));
	}

}
