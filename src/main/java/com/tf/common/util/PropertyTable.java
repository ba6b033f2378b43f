package com.tf.common.util;

import java.util.Properties;

/**
 * The key and value table a PropertiesResourceBundle reads its <code>.properties</code> stream
 * into.
 */
class PropertyTable extends Properties {
}
