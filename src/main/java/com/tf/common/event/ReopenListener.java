package com.tf.common.event;

/**
 * Told by ReopenNotifier when documents are to be opened again.
 */
public interface ReopenListener {
    public void reopened();
}
