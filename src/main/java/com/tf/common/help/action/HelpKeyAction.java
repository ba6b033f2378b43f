/*
 * Opens the help popup of one product, with its label chosen by helpVariant (0, 1 or 2) and the
 * 18-pixel help icon loaded during construction.
 */
package com.tf.common.help.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * HelpKeyAction, opens the help of one application; the variant constructor binds it to F1.
 */
public class HelpKeyAction extends AbstractHelpAction {

    public HelpKeyAction() {
        super();
    }

    /**
     * Only this constructor binds F1 with no modifiers as the accelerator; the no-arg constructor
     * leaves variant 0 without a key binding.
     */
    public HelpKeyAction(int type) {
        super(type);
        KeyStroke help = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
        if ((help.getKeyCode() != 0) || (help.getModifiers() != 0)) {
            putValue(Action.ACCELERATOR_KEY, help);
        }
    }

    /**
     * @see com.tf.common.help.action.AbstractHelpAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        com.tf.common.manager.AppEnvironment installation = com.tf.common.manager.AppEnvironment.getInstance();
        // The variant number itself, not a HelpItemIds constant, is passed as the popup item id.
        installation.showPopupAt(target, helpVariant);
    }

    /**
     * @see com.tf.common.help.action.AbstractHelpAction#getDescriptionData()
     * @return String[]
     */
    public String[] getDescriptionData() {
        String data[] = null;
        // Any other variant returns null, so initialize sets no name, description or ACL path, and
        // off Mac it stores a null mnemonic.
        switch (helpVariant) {
        case 0:
            data = com.tf.common.help.HelpStrings.WRITE_ITEM;
            break;
        case 1:
        	data = com.tf.common.help.HelpStrings.CALC_ITEM;
            break;
        case 2:
        	data = com.tf.common.help.HelpStrings.SHOW_ITEM;
            break;
        }
        return data;
    }

    /**
     * @see com.tf.common.help.action.AbstractHelpAction#getIconPath()
     */
    public String getIconPath() {
        return "/com/tf/common/images/common_Help_18.png";
    }

    /**
     * @see com.tf.common.help.action.AbstractHelpAction#opensDialog()
     */
    public boolean opensDialog() {
        return false;
    }

}
