/*
 * Checks that commons-logging's factory discovery picks TFLogFactory and that the logs it returns
 * are ErrorStreamLog instances.
 */
package com.tf.common.util;

import static org.junit.Assert.assertTrue;

import org.apache.commons.logging.LogFactory;
import org.junit.Test;

public class TFLogFactoryTest {

    @Test
    public void commonsLoggingFindsTheLibrarysFactory() {
        assertTrue(LogFactory.getFactory() instanceof TFLogFactory);
        assertTrue(LogFactory.getLog("x") instanceof ErrorStreamLog);
    }
}
