/*
 * Release notes action: the superclass finds the enclosing frame, then the AppEnvironment instance
 * shows the ITEM_RELEASE_NOTES popup at it. The label comes from RELEASE_NOTES_ITEM and no icon is
 * loaded.
 */
package com.tf.common.help.action;

import java.awt.event.ActionEvent;

public class ReleaseNotesAction extends AbstractHelpAction {
    /**
     * @see com.tf.common.help.action.AbstractHelpAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        com.tf.common.manager.AppEnvironment installation = com.tf.common.manager.AppEnvironment.getInstance();
        installation.showPopupAt(target, com.tf.common.help.HelpItemIds.ITEM_RELEASE_NOTES);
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
        return com.tf.common.help.HelpStrings.RELEASE_NOTES_ITEM;
    }

    /**
     * @see com.tf.common.help.action.AbstractHelpAction#opensDialog()
     */
    public boolean opensDialog() {
        // False, so initialize adds no trailing ellipsis to the label.
        return false;
    }
}
