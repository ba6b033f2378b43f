package com.tf.common.control;

import java.awt.Font;
import java.awt.im.InputContext;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.plaf.TextUI;
import javax.swing.text.EditorKit;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

import com.tf.common.awt.InputContextHelper;
import com.tf.common.font.FontUtil;

/**
 * This is a text pane for styled text viewing and editing
 */

public class StyledTextPane
    extends JTextPane
{
    public StyledTextPane()
    {
        super();
        // The look and feel must define "TextPane.font", or getName() throws NullPointerException.
        applyDefaultFont();
    }

    public StyledTextPane(StyledDocument doc)
    {
        super(doc);
        applyDefaultFont();
    }
    
    /**
     * Applies the look and feel's text pane font through FontUtil
     */
    private void applyDefaultFont()
    {
        Font font = UIManager.getFont("TextPane.font");
        setFont(FontUtil.getFont(font.getName(), font.getStyle(), font.getSize()));
    }

    
    /**
     * A styled editor kit whose views are made through a WrappingViewFactory
     */
    protected EditorKit createDefaultEditorKit()
    {
        return new StyledEditorKit()
        {
            private final ViewFactory factory = new WrappingViewFactory(super.getViewFactory());

            public ViewFactory getViewFactory()
            {
                return factory;
            }
        };
    }

    /**
     * Do WrappedTextUI with the ui
     * @param ui The text UI.
     */
    public void setUI(TextUI ui)
    {
        // Every UI is wrapped, including the ones a look-and-feel change installs through
        // updateUI().
        super.setUI(new WrappedTextUI(ui));
    }   
    
    /**
     * return the shared InputContext when one is available
     */
    public InputContext
    getInputContext()
    {
        // A shared input context takes precedence over the pane's own.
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
