/*
 * Stands in for another View: painting, spans, sizing, offsets, child access, model and view
 * mapping and document updates go to the wrapped view. Setting this view's parent makes this
 * wrapper the wrapped view's parent, so calls it makes on its parent come here first. Pieces from
 * breakView and createFragment come back wrapped too, and tab measuring uses the wrapped view's
 * TabableView methods when it has them.
 */
package com.tf.common.control;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.TabExpander;
import javax.swing.text.TabableView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A view that forwards to the view it wraps, tab spans included. The wrapped view has this view
 * as its parent; its fragments are wrapped in turn.
 */
class WrappedView
    extends View
    implements TabableView
{
    /**
     * Its element is the one passed to super, so getElement agrees for the wrapper and the wrapped
     * view.
     */
    private final View delegate;

    WrappedView(View delegate)
    {
        super(delegate.getElement());
        this.delegate = delegate;
    }

    /**
     * View's default breakView and createFragment return the view itself when no piece is made;
     * this wrapper is returned then, so wrappers do not stack. Any other view gets a new
     * WrappedView.
     */
    private View wrap(View v)
    {
        return (v == delegate) ? this : new WrappedView(v);
    }

    public void setParent(View parent)
    {
        super.setParent(parent);
        // A null parent detaches both views; any other parent is kept on the wrapper only.
        delegate.setParent((parent == null) ? null : this);
    }

    public void paint(Graphics g, Shape allocation)
    {
        delegate.paint(g, allocation);
    }

    public float getPreferredSpan(int axis)
    {
        return delegate.getPreferredSpan(axis);
    }

    public float getTabbedSpan(float x, TabExpander e)
    {
        if (delegate instanceof TabableView)
            return ((TabableView) delegate).getTabbedSpan(x, e);
        // Without TabableView the whole preferred width is returned, whatever x is.
        return delegate.getPreferredSpan(X_AXIS);
    }

    public float getPartialSpan(int p0, int p1)
    {
        if (delegate instanceof TabableView)
            return ((TabableView) delegate).getPartialSpan(p0, p1);
        // Same fallback: a wrapped view 40 wide asked for the range 3 to 5 answers 40, not the
        // width of two characters.
        return delegate.getPreferredSpan(X_AXIS);
    }

    public float getMinimumSpan(int axis)
    {
        return delegate.getMinimumSpan(axis);
    }

    public float getMaximumSpan(int axis)
    {
        return delegate.getMaximumSpan(axis);
    }

    public float getAlignment(int axis)
    {
        return delegate.getAlignment(axis);
    }

    public int getResizeWeight(int axis)
    {
        return delegate.getResizeWeight(axis);
    }

    public void setSize(float width, float height)
    {
        // Only the wrapped view is sized; the wrapper keeps no size of its own.
        delegate.setSize(width, height);
    }

    public boolean isVisible()
    {
        return delegate.isVisible();
    }

    public int getStartOffset()
    {
        return delegate.getStartOffset();
    }

    public int getEndOffset()
    {
        return delegate.getEndOffset();
    }

    public int getViewCount()
    {
        return delegate.getViewCount();
    }

    public View getView(int n)
    {
        // Children are returned unwrapped, unlike the results of breakView and createFragment.
        return delegate.getView(n);
    }

    public int getViewIndex(int pos, Position.Bias b)
    {
        return delegate.getViewIndex(pos, b);
    }

    public int getBreakWeight(int axis, float pos, float len)
    {
        return delegate.getBreakWeight(axis, pos, len);
    }

    public View breakView(int axis, int offset, float pos, float len)
    {
        return wrap(delegate.breakView(axis, offset, pos, len));
    }

    public View createFragment(int p0, int p1)
    {
        return wrap(delegate.createFragment(p0, p1));
    }

    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException
    {
        return delegate.modelToView(pos, a, b);
    }

    public Shape modelToView(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape a)
        throws BadLocationException
    {
        return delegate.modelToView(p0, b0, p1, b1, a);
    }

    public int viewToModel(float x, float y, Shape a, Position.Bias[] biasReturn)
    {
        return delegate.viewToModel(x, y, a, biasReturn);
    }

    public int getNextVisualPositionFrom(int pos, Position.Bias b, Shape a, int direction,
                                         Position.Bias[] biasRet) throws BadLocationException
    {
        return delegate.getNextVisualPositionFrom(pos, b, a, direction, biasRet);
    }

    public String getToolTipText(float x, float y, Shape allocation)
    {
        return delegate.getToolTipText(x, y, allocation);
    }

    public void insertUpdate(DocumentEvent e, Shape a, ViewFactory f)
    {
        // The wrapped view handles the change and may use the factory f to rebuild its children.
        delegate.insertUpdate(e, a, f);
    }

    public void removeUpdate(DocumentEvent e, Shape a, ViewFactory f)
    {
        delegate.removeUpdate(e, a, f);
    }

    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f)
    {
        delegate.changedUpdate(e, a, f);
    }
}
