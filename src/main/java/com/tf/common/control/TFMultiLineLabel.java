package com.tf.common.control;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel that displays a text over several lines, using one
 * <code>JLabel</code> for each line of the text.
 */
public class TFMultiLineLabel extends JPanel
{

    /**
     * The string that the label should display
     */
    String fText;

    /**
     * The desired size of this label
     */
    Dimension fPreferredTextSize;

    /*
     * Creates a multi line label showing a single blank.
     */
    public TFMultiLineLabel()
    {
        // The blank gives the empty label one line of height.
        this(null);
        setText(" ");
    }

    /**
     * Creates a TFMultiLineLabel containing the specified text which
     * means that a JLabel is created for each line of
     * text in the specified text, which is separated by
     * '\n'.  If <code>text</code> is
     * <code>null</code>, the label will have no text in it.
     * The lines are left aligned.
     *
     * @param text  The text to be displayed by the TFMultiLineLabel
     *
     */
    public TFMultiLineLabel(String text)
    {

        super();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        setText(text);
    }


    /**
     * Sets <code>text</code> as this panels text
     *
     * @param text the text displayed in this panel.
     */
    public void setText(String text)
    {
        // Old line labels are removed and the cached size reset first, so a null text leaves an
        // empty panel.
        removeAll();
        fPreferredTextSize = null;

        fText = text;

        if (fText == null)
            // a null text leaves the label empty
            return;

        // The plain variant of the look-and-feel's Label.font is applied to every line.
        Font labelFont = UIManager.getFont("Label.font").deriveFont(Font.PLAIN); //$NON-NLS-1$
        // StringTokenizer drops empty tokens, so blank lines vanish: "a\n\nb" shows two labels and
        // counts two lines.
        StringTokenizer tokenizer = new StringTokenizer(fText, "\n"); //$NON-NLS-1$

        int numLines = tokenizer.countTokens();

        int maxLineWidth = 0;
        int aWidth;
        String s;

        JLabel label = null;
        while (tokenizer.hasMoreTokens())
        {
            s = tokenizer.nextToken();
            label = new JLabel(s);
            label.setFont(labelFont);
            label.setAlignmentX(Component.LEFT_ALIGNMENT);
            add(label);

            aWidth = label.getPreferredSize().width;
            maxLineWidth = Math.max(maxLineWidth, aWidth);
        }

        // without any line a blank label provides the line height
        if (label == null)
            label = new JLabel(" "); //$NON-NLS-1$

        // The height assumes every line is as tall as the last label. For "" or "\n" numLines is
        // 0, so the size is 0 by 0.
        this.fPreferredTextSize = new Dimension(maxLineWidth, numLines * label.getPreferredSize().height);

        invalidate();
        revalidate();
        repaint();

    }


    /**
     * Returns the text string that the label displays.
     *
     * @return a <code>String</code> containing the label's text
     * @see #setText
     */
    public String getText()
    {
        return fText;
    }

    public Dimension getPreferredSize()
    {
        if (isPreferredSizeSet())
            return super.getPreferredSize();

        // A null text has no lines and takes no room.
        if (fPreferredTextSize == null)
            return new Dimension(0, 0);
        return new Dimension(fPreferredTextSize);
    }


}
