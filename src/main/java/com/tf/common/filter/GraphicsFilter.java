package com.tf.common.filter;

/**
 * Marks a Graphics2D that writes to an export filter rather than a device, so that
 * DelegatingGraphics2D.isVectorOutput() reports vector output for it.
 */
public interface GraphicsFilter {
}
