/*
 * Feeds one string holding two rules to CssParser and records each callback, in order, in one
 * buffer.
 */
package com.tf.common.filter;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.junit.Test;

public class CssParserTest {

    @Test
    public void reportsSelectorsPropertiesAndValuesSkippingComments() throws Exception {
        final StringBuffer events = new StringBuffer();
        new CssParser().parse(new StringReader("div p{color:red; /* margin: 0; */ font-size:10pt}\nh1 {a:b\\;c}"),
                new CssEventHandler() {
                    public void onSelector(String s) { events.append("S[" + s + "]"); }
                    public void onProperty(String s) { events.append("P[" + s + "]"); }
                    public void onValue(String s) { events.append("V[" + s + "]"); }
                });
        // Selectors arrive trimmed and property names keep their colon. The commented declaration
        // yields nothing, and the last value ends at the brace without a semicolon. A
        // backslash-escaped semicolon stays inside the value.
        assertEquals("S[div p]P[color:]V[red]P[font-size:]V[10pt]S[h1]P[a:]V[b\\;c]", events.toString());
    }
}
