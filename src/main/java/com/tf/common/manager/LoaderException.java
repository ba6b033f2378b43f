package com.tf.common.manager;

/**
 * Raised by a ClassLoaderManager that cannot reach or list its classes.
 */
public class LoaderException extends Exception {
}
