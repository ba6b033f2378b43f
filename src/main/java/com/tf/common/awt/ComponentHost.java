/*
 * A package-private, empty Component subclass that declares only a serialization id.
 */
package com.tf.common.awt;

import java.awt.Component;

class ComponentHost extends Component {

	private static final long serialVersionUID = 1L;
}
