package com.tf.common.control;

/**
 * A panel that holds a text and notifies action listeners with it as the command.
 */
public class ActionPanel extends javax.swing.JPanel {
    /** the action command text */
    private String text;

    /**
     * Returns the text of this panel.
     *
     * @return the text of this panel.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the text of this panel.
     *
     * @param text the text of this panel.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Adds an <code>ActionListener</code> to this panel.
     *
     * @param l the <code>ActionListener</code> to be added
     */
    public void addActionListener(java.awt.event.ActionListener l) {
        // The listener class is loaded by name on first use and cached in the static field. All
        // three listener methods share it.
        listenerList.add((actionListenerClass == null ? (actionListenerClass = loadClass("java.awt.event.ActionListener")) : actionListenerClass), l);
    }

    /**
     * Removes an <code>ActionListener</code> from this panel.
     *
     * @param l the listener to be removed
     */
    public void removeActionListener(java.awt.event.ActionListener l) {
        listenerList.remove((actionListenerClass == null ? (actionListenerClass = loadClass("java.awt.event.ActionListener")) : actionListenerClass), l);
    }

    /**
     * Fires with the current text as the command, which is null when no text has been set.
     */
    protected void fireCurrentText() {
        fireActionPerformed(getText());
    }

    /**
     * Notifies all listeners that have registered interest for notification on this event type. The event instance is lazily created.
     *
     * @param cmd the description of the Action
     */
    protected void fireActionPerformed(String cmd) {
        // Guaranteed to return a non-null array
        java.util.EventListener[] listeners = listenerList.getListeners((actionListenerClass == null ? (actionListenerClass = loadClass("java.awt.event.ActionListener")) : actionListenerClass));

        // Process the listeners last to first, notifying
        // those that are interested in this event
        java.awt.event.ActionEvent e = null;

        for (int i = listeners.length - 1; i >= 0; i--) {
            if (e == null)
                e = new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, cmd);
            ((java.awt.event.ActionListener) listeners[i]).actionPerformed(e);
        }
    }

    static Class actionListenerClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
