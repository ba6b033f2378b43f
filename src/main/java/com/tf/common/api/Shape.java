package com.tf.common.api;

/*
 * Powerpoint's shape
 * 
 */
public interface Shape {
}
