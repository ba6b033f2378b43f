/*
 * Checks that at the warning level an error entry reaches a registered stream and a debug entry
 * does not, with each line prefixed by the stream name in brackets.
 */
package com.tf.common.debug;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class DebugLogTest {

    @Test
    public void setLevelFiltersEntriesAboveIt() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DebugLog.setEnabled(true);
        DebugLog.registerStream("t", out);
        DebugLog.setLevel(DebugLog.LEVEL_WARN);
        try {
            DebugLog.log(DebugLog.LEVEL_ERROR, "t", "error;");
            DebugLog.log(DebugLog.LEVEL_DEBUG, "t", "debug;");
        } finally {
            // The global level and stream are reset before the assert runs, so a failure leaves no
            // logger state behind.
            DebugLog.setLevel(DebugLog.LEVEL_OFF);
            DebugLog.registerStream("t", null);
        }
        assertEquals("[t] error;", out.toString().trim());
    }
}
