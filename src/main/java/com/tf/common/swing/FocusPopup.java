/*
 * Wraps another popup so that hiding it also hands keyboard focus back to the component the popup
 * belongs to. showPopup() shows the wrapped popup. hide() hides it, finds the owner's top-level
 * window, and then requests focus first on a hidden zero-size dialog and then on the owner. That
 * dialog is held in a static field shared by every instance, so a single helper window is reused
 * across popups.
 */
package com.tf.common.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.Popup;

class FocusPopup extends Popup {

    /**
     * Shared helper window that exists only to take focus for a moment; it is recreated only when
     * a modal dialog with a different parent is met.
     */
    private static Dialog focusOwner;
    private Popup popup;
    private Component owner;

    public FocusPopup(Popup popup, Component owner) {
        this.popup = popup;
        this.owner = owner;
    }

    public void showPopup() {
        popup.show();
    }

    public void hide() {
        popup.hide();
        // A JComponent reports its window directly; other components walk parents until they reach
        // a Window or a component with no parent.
        Component parent = owner;
        if (owner instanceof JComponent) {
            parent = ((JComponent)owner).getTopLevelAncestor();
        } else {
            // climb up until a window or the topmost component is reached
            Component ancestor = parent.getParent();
            while (ancestor != null && parent instanceof Window == false) {
                parent = ancestor;
                ancestor = parent.getParent();
            }
        }

        if (parent instanceof Dialog && ((Dialog)parent).isModal()) {
            // A helper owned by another window, or by none, cannot take focus while this modal
            // dialog blocks input, so it is disposed and replaced by one owned by the dialog.
            if (focusOwner == null || focusOwner.getParent() != parent) {
                if (focusOwner != null) {
                    focusOwner.dispose();
                }
                focusOwner = new JDialog((Dialog)parent);
                focusOwner.setUndecorated(true);
                focusOwner.setSize(0, 0);
                focusOwner.setVisible(true);
            }
            // Focus goes to the helper first so the owner's request below is a real focus change.
            focusOwner.requestFocus();
            owner.requestFocus();
        } else {
            if (focusOwner == null) {
                focusOwner = new JDialog();
                focusOwner.setUndecorated(true);
                focusOwner.setSize(0, 0);
                focusOwner.setVisible(true);
            }
            focusOwner.requestFocus();
            owner.requestFocus();
        }
    }

}
