/*
 * Parses AppInfo's colon-separated text and prints it back, and checks that malformed text is
 * refused.
 */
package com.tf.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AppInfoTest {

    @Test
    public void textFormRoundTrips() throws Exception {
        // Colons inside values appear as %3A and the percent sign as %25, so this text splits on
        // its six bare colons; the empty first field gives an empty app name, and printing
        // restores the escapes exactly.
        String text = ":null:C%3A/docs/a.doc:Edit:true:false:http%3A//host/x%25y.xls";
        AppInfo info = new AppInfo(text);
        assertEquals("", info.getAppName());
        assertEquals(AppInfo.MODE_EDIT, info.getMode());
        assertEquals(text, info.toString());
        assertEquals("Writer:null:null:Etc:false:true", new AppInfo("Writer:null:null:Etc:false:true").toString());
    }

    @Test
    public void malformedTextIsRefused() {
        // Refused: a text with too few fields, and a flag field that is neither true nor false.
        String[] bad = { "a:b:c:d:e", "a:null:null:Edit:yes:true" };
        for (int i = 0; i < bad.length; i++) {
            try {
                new AppInfo(bad[i]);
                fail(bad[i]);
            } catch (Exception expected) {
            }
        }
    }
}
