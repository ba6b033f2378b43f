package com.tf.common.awt;

/**
 * Screen description held by ScreenUtil.getScreenInfo(); no caller reads any member yet.
 */
public class ScreenInfo {
}
