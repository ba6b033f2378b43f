/*
 * Registration action that resolves the enclosing frame through the superclass and then shows the
 * ITEM_REGISTER_TFO popup there via the AppEnvironment instance. Its label comes from
 * REGISTER_TFO_ITEM and it has no icon; opensDialog being true adds an ellipsis to the label.
 */
package com.tf.common.help.action;

import java.awt.event.ActionEvent;

public class RegisterTfoAction extends AbstractHelpAction {
    /**
     * @see com.tf.common.help.action.AbstractHelpAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        com.tf.common.manager.AppEnvironment installation = com.tf.common.manager.AppEnvironment.getInstance();
        installation.showPopupAt(target, com.tf.common.help.HelpItemIds.ITEM_REGISTER_TFO);
    }

    public String getIconPath() {
        return null;
    }

    public String[] getDescriptionData() {
        return com.tf.common.help.HelpStrings.REGISTER_TFO_ITEM;
    }

    public boolean opensDialog() {
        return true;
    }
}
