package com.tf.common.swing;

import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

import org.junit.Test;

public class FocusPopupTest {

    @Test
    public void hidingInAModalAwtDialogGivesFocusBackThroughIt() {
        Dialog dialog = new Dialog((Frame) null, true);
        Button owner = new Button();
        dialog.add(owner);
        try {
            Popup popup = PopupFactory.getSharedInstance().getPopup(owner, new JLabel("tip"), 0, 0);
            new FocusPopup(popup, owner).hide();
            Window[] owned = dialog.getOwnedWindows();
            assertTrue(owned[owned.length - 1] instanceof JDialog);
        } finally {
            dialog.dispose();
        }
    }
}
