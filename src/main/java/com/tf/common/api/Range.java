package com.tf.common.api;

/**
 * A range of a document's table: cells, rows or slides, as each document defines it.
 */
public interface Range {
}
