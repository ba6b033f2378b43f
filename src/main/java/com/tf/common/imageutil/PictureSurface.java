package com.tf.common.imageutil;

/**
 * A surface that shows a picture read from its bytes; PictureBoard is the one implementation.
 */
public interface PictureSurface {
}
