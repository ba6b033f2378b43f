package com.tf.io.webimg;

/**
 * Thrown when a web image source cannot search, download or upload.
 */
public class WebImageException extends Exception {

  public WebImageException(String message) {
    super(message);
  }
}
