/*
 * Customer registration action: after the superclass resolves the enclosing frame, it shows the
 * ITEM_REGISTER_CUSTOMER popup there through the AppEnvironment instance. Its label comes from
 * HelpStrings.REGISTER_CUSTOMER_ITEM, with no icon.
 */
package com.tf.common.help.action;

import java.awt.event.ActionEvent;

public class RegisterCustomerAction extends AbstractHelpAction {
    /**
     * @see com.tf.common.help.action.AbstractHelpAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        com.tf.common.manager.AppEnvironment installation = com.tf.common.manager.AppEnvironment.getInstance();
        installation.showPopupAt(target, com.tf.common.help.HelpItemIds.ITEM_REGISTER_CUSTOMER);
    }

    /**
     * @see com.tf.common.help.action.AbstractHelpAction#getIconPath()
     */
    public String getIconPath() {
        return null;
    }

    /**
     * @see com.tf.common.help.action.AbstractHelpAction#getDescriptionData()
     */
    public String[] getDescriptionData() {
        return com.tf.common.help.HelpStrings.REGISTER_CUSTOMER_ITEM;
    }

    /**
     * @return true
     */
    public boolean opensDialog() {
        // True makes initialize append "..." to the menu label.
        return true;
    }

}
