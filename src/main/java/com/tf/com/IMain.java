package com.tf.com;

/**
 * The application main object on whose behalf files are locked.
 */
public interface IMain {
}
