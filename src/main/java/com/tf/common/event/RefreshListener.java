package com.tf.common.event;

/**
 * Told when what it shows must be built again.
 */
public interface RefreshListener {
    public void refresh();
}
