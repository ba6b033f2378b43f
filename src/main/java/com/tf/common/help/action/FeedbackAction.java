/*
 * Feedback menu action: after the superclass resolves the enclosing frame into target, it asks the
 * AppEnvironment instance to show the ITEM_FEEDBACK popup there. Its label comes from
 * HelpStrings.FEEDBACK_ITEM and it has no icon. Because opensDialog is false, the label gets no
 * trailing ellipsis.
 */
package com.tf.common.help.action;

import com.tf.common.help.HelpItemIds;
import com.tf.common.help.HelpStrings;
import com.tf.common.manager.AppEnvironment;

import java.awt.event.ActionEvent;

/**
 * Help action that shows the feedback popup.
 */
public class FeedbackAction extends AbstractHelpAction {
    /**
     * @see com.tf.common.help.action.AbstractHelpAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        AppEnvironment installation = AppEnvironment.getInstance();
        installation.showPopupAt(target, HelpItemIds.ITEM_FEEDBACK);
    }

    public String[] getDescriptionData() {
        return HelpStrings.FEEDBACK_ITEM;
    }

    public String getIconPath() {
        return null;
    }

    public boolean opensDialog() {
        return false;
    }
}
