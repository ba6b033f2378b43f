package com.tf.common.awt;

/**
 * Information about the screen, created once by ScreenUtil.
 */
public class ScreenInfo {
}
