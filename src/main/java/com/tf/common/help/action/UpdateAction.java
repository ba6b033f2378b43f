/*
 * Update action that stores the enclosing frame via the superclass, then shows the ITEM_UPDATE
 * popup there through the AppEnvironment instance. Its label comes from UPDATE_ITEM, it has no
 * icon, and opensDialog being true adds "..." to the label.
 */
package com.tf.common.help.action;

import java.awt.event.ActionEvent;

public class UpdateAction extends AbstractHelpAction {
    /**
     * @see com.tf.common.help.action.AbstractHelpAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        com.tf.common.manager.AppEnvironment installation = com.tf.common.manager.AppEnvironment.getInstance();
        installation.showPopupAt(target, com.tf.common.help.HelpItemIds.ITEM_UPDATE);
    }

    public String getIconPath() {
        return null;
    }

    public String[] getDescriptionData() {
        return com.tf.common.help.HelpStrings.UPDATE_ITEM;
    }

    public boolean opensDialog() {
        return true;
    }
}
