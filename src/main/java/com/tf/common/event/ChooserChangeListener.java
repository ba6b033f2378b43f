package com.tf.common.event;

import java.util.EventListener;

/**
 * Registered with a chooser for changes of its selection.
 */
public interface ChooserChangeListener extends EventListener {
}
