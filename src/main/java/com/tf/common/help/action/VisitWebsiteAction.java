/*
 * Website action: after the superclass resolves the enclosing frame into target, the
 * AppEnvironment instance shows the ITEM_VISIT_WEBSITE popup at it. The label comes from
 * VISIT_WEBSITE_ITEM and no icon is loaded. opensDialog is false, so the label has no ellipsis.
 */
package com.tf.common.help.action;

import com.tf.common.help.HelpItemIds;
import com.tf.common.help.HelpStrings;
import com.tf.common.manager.AppEnvironment;

import java.awt.event.ActionEvent;

public class VisitWebsiteAction extends AbstractHelpAction {
    /**
     * @see com.tf.common.help.action.AbstractHelpAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        AppEnvironment installation = AppEnvironment.getInstance();
        installation.showPopupAt(target, HelpItemIds.ITEM_VISIT_WEBSITE);
    }

    public String[] getDescriptionData() {
        return HelpStrings.VISIT_WEBSITE_ITEM;
    }

    public String getIconPath() {
        return null;
    }

    public boolean opensDialog() {
        return false;
    }
}
