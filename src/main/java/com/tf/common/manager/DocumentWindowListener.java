/*
 * Ties a document window's lifetime to the application environment. The first open or activation
 * ends the pending busy task, and closing unregisters the document and detaches the listener.
 */
package com.tf.common.manager;

import com.tf.common.api.Application;
import com.tf.common.i18n.LocaleManager;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

public class DocumentWindowListener extends WindowAdapter {

    /**
     * Each flag makes its handler act once: endTask runs on whichever of opened or activated comes
     * first, and cleanup runs on the first close.
     */
    boolean openPending = true, closePending = true;

    protected Application document;

    public DocumentWindowListener(Application document) {
      this.document = document;
    }

    public void windowClosing(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
      AppEnvironment environment = AppEnvironment.getInstance();
      if (openPending) {
        openPending = false;
        environment.endTask();
      }
    }

    public void windowActivated(WindowEvent e) {
      AppEnvironment environment = AppEnvironment.getInstance();
      if (openPending) {
        openPending = false;
        environment.endTask();
      }
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
      if (closePending) {
        try {
          AppManager.getInstance().removeApp(document, false);
          Window window = (Window) e.getSource();
          if (document instanceof PropertyChangeListener) {
            LocaleManager.getInstance().removePropertyChangeListener((PropertyChangeListener) document);
          }
          window.removeWindowListener(this);
          window = null;
        } finally {
          // Cleared even if removal throws, so a failed cleanup is not retried.
          closePending = false;
        }
      }
    }
}
