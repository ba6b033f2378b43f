/*
 * Wraps another TextUI and passes each call overridden here straight to it, returning its result
 * unchanged, so the wrapped UI does installation, painting, sizing, model and view mapping, damage
 * and tool tips. Methods not overridden here, such as contains or the accessibility ones, fall
 * back to ComponentUI's own defaults and never reach the delegate.
 */
package com.tf.common.control;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * A TextUI that forwards to the look and feel's UI it wraps.
 */
class WrappedTextUI
    extends TextUI
{
    /**
     * Set once in the constructor; the same delegate gets both installUI and uninstallUI, so it
     * can remove what it installed.
     */
    private final TextUI delegate;

    WrappedTextUI(TextUI delegate)
    {
        this.delegate = delegate;
    }

    /**
     * The delegate installs its own defaults and listeners on c; nothing is added for the wrapper
     * itself.
     */
    public void installUI(JComponent c)
    {
        delegate.installUI(c);
    }

    public void uninstallUI(JComponent c)
    {
        delegate.uninstallUI(c);
    }

    public void paint(Graphics g, JComponent c)
    {
        delegate.paint(g, c);
    }

    /**
     * update goes to the delegate too, so any background fill is the delegate's, and the
     * delegate's update then calls the delegate's paint, not this wrapper's.
     */
    public void update(Graphics g, JComponent c)
    {
        delegate.update(g, c);
    }

    public Dimension getPreferredSize(JComponent c)
    {
        return delegate.getPreferredSize(c);
    }

    public Dimension getMinimumSize(JComponent c)
    {
        return delegate.getMinimumSize(c);
    }

    public Dimension getMaximumSize(JComponent c)
    {
        return delegate.getMaximumSize(c);
    }

    /**
     * Both modelToView overloads are forwarded separately, so a bias given by a caller reaches the
     * delegate as it was given.
     */
    public Rectangle modelToView(JTextComponent t, int pos) throws BadLocationException
    {
        return delegate.modelToView(t, pos);
    }

    public Rectangle modelToView(JTextComponent t, int pos, Position.Bias bias) throws BadLocationException
    {
        return delegate.modelToView(t, pos, bias);
    }

    public int viewToModel(JTextComponent t, Point pt)
    {
        return delegate.viewToModel(t, pt);
    }

    public int viewToModel(JTextComponent t, Point pt, Position.Bias[] biasReturn)
    {
        return delegate.viewToModel(t, pt, biasReturn);
    }

    public int getNextVisualPositionFrom(JTextComponent t, int pos, Position.Bias b, int direction,
                                         Position.Bias[] biasRet) throws BadLocationException
    {
        return delegate.getNextVisualPositionFrom(t, pos, b, direction, biasRet);
    }

    public void damageRange(JTextComponent t, int p0, int p1)
    {
        delegate.damageRange(t, p0, p1);
    }

    public void damageRange(JTextComponent t, int p0, int p1, Position.Bias firstBias, Position.Bias secondBias)
    {
        delegate.damageRange(t, p0, p1, firstBias, secondBias);
    }

    public EditorKit getEditorKit(JTextComponent t)
    {
        return delegate.getEditorKit(t);
    }

    /**
     * The root view is the delegate's own, so views reached from it are the delegate's and are not
     * wrapped.
     */
    public View getRootView(JTextComponent t)
    {
        return delegate.getRootView(t);
    }

    public String getToolTipText(JTextComponent t, Point pt)
    {
        return delegate.getToolTipText(t, pt);
    }
}
