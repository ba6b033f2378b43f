/*
 * Placeholder help entry that carries the HELP_ITEM label and mnemonic but does nothing when
 * triggered; it does not even resolve target, since actionPerformed skips the superclass call.
 */
package com.tf.common.help.action;

import com.tf.common.help.HelpStrings;

import java.awt.event.ActionEvent;

/**
 * NoopHelpAction, this is empty action.
 */
public class NoOpHelpAction extends AbstractHelpAction {
    /**
     * Does nothing.
     */
    public void actionPerformed(ActionEvent event) {
    }

    public String[] getDescriptionData() {
        return HelpStrings.HELP_ITEM;
    }

    public String getIconPath() {
        return null;
    }

    public boolean opensDialog() {
        return false;
    }
}
