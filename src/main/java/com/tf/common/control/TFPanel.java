/*
 * Paints a two-color gradient over the whole panel after the normal background is painted.
 * applyTheme takes both colors from TFTheme tints and also sets the background to the start color.
 * setGradientStyle picks the style that GradientPainter draws. Until applyTheme is called, both
 * colors are null and only the plain background appears.
 */
package com.tf.common.control;

import com.tf.common.awt.GradientPainter;
import com.tf.common.control.laf.TFTheme;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class TFPanel extends JPanel {
	public static final int GRADIENT_STYLE_FLAT = 1;
	
	public static final int GRADIENT_STYLE_DIAGONAL = 2;
	
	public static final int GRADIENT_STYLE_ARCH = 3;
	
	public static final int GRADIENT_STYLE_HORIZONTAL_TRIPLE = 4;
	
	public static final int GRADIENT_STYLE_VERTICAL_TRIPLE = 5;
	
	public static final int GRADIENT_STYLE_HORIZONTAL_CYLINDER = 6;
	
	public static final int GRADIENT_STYLE_VERTICAL_CYLINDER = 7;
	
	public static final int GRADIENT_STYLE_HORIZONTAL_SEGMENTED = 8;
	
	public static final int GRADIENT_STYLE_VERTICAL_SEGMENTED = 9;
	
	public static final int GRADIENT_STYLE_MAX = 10;
	
	public static final int TRAPEZOID_HORIZONTAL = 1;
	
	public static final int TRAPEZOID_VERTICAL = 3;
	
	private Color startColor;
	private Color endColor;
	private int variant;
	/**
	 * Passed unchanged to GradientPainter; the GRADIENT_STYLE_ constants give its values, and the
	 * setter does no range check.
	 */
	private int gradientStyle = GRADIENT_STYLE_FLAT;
	
	public TFPanel() {
		super();
		
		startColor = null;
		endColor = null;
		variant = 0;
		
	}

	public void applyTheme(int tint) {
		
		// With one tint the start and end colors are equal.
		startColor = TFTheme.getTintColor(tint); 
		endColor = TFTheme.getTintColor(tint);
		
		setBackground(startColor);
	}

	public void applyTheme(int startTint, int endTint) {
		
		startColor = TFTheme.getTintColor(startTint); 
		endColor = TFTheme.getTintColor(endTint); 
				
		setBackground(startColor);
	}

	public void setGradientStyle(int gradientStyle) {
		
		this.gradientStyle = gradientStyle;
	}

	public Color getStartColor() {
		return startColor;
	}

	public Color getEndColor() {
		return endColor;
	}


	public void paintComponent(Graphics g) {
		
		super.paintComponent(g);
		
		int w = getWidth();
        int h = getHeight();
        
        // Both colors must be set, which only applyTheme does.
        if (startColor != null && endColor != null) {
        	// The end color is passed before the start color.
        	GradientPainter.paintGradient(gradientStyle, g, 0, 0, w, h, endColor, startColor);
        }
	}
    
    
   
}
