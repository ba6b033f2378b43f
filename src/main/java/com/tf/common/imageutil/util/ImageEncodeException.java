package com.tf.common.imageutil.util;

/**
 * Thrown when ImageEncoder cannot write a picture.
 */
public class ImageEncodeException extends Exception {

    public ImageEncodeException(String message) {
        super(message);
    }
}
