/*
 * An empty package-private class with no fields or methods.
 */
package com.tf.common.control;

class Placeholder {
}
