/*
 * Technical support action: once the superclass stores the enclosing frame in target, the
 * AppEnvironment instance shows the ITEM_TECHNICAL_SUPPORT popup at it. Its label and mnemonic
 * come from HelpStrings.SUPPORT_ITEM, with no icon.
 */
package com.tf.common.help.action;

import com.tf.common.help.HelpItemIds;
import com.tf.common.help.HelpStrings;
import com.tf.common.manager.AppEnvironment;

import java.awt.event.ActionEvent;

public class TechnicalSupportAction extends AbstractHelpAction {
    /**
     * @see com.tf.common.help.action.AbstractHelpAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);

        AppEnvironment installation = AppEnvironment.getInstance();
        installation.showPopupAt(target, HelpItemIds.ITEM_TECHNICAL_SUPPORT);
    }

    /**
     * @see com.tf.common.help.action.AbstractHelpAction#getDescriptionData()
     */
    public String[] getDescriptionData() {
        return HelpStrings.SUPPORT_ITEM;
    }

    /**
     * @see com.tf.common.help.action.AbstractHelpAction#getIconPath()
     */
    public String getIconPath() {
        return null;
    }

    /**
     * @see com.tf.common.help.action.AbstractHelpAction#opensDialog()
     */
    public boolean opensDialog() {
        // True, so initialize appends "..." to the menu label; a name X becomes "X...".
        return true;
    }
}
