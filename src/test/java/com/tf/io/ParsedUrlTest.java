/*
 * Checks that ParsedUrl splits an absolute URL into its host and a path without the leading slash.
 */
package com.tf.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParsedUrlTest {

    @Test
    public void anAbsoluteUrlGivesItsHostAndPath() throws Exception {
        ParsedUrl url = new ParsedUrl("http://host.example/docs/a.doc");
        assertEquals("host.example", url.getHost());
        assertEquals("docs/a.doc", url.getPath());
    }
}
