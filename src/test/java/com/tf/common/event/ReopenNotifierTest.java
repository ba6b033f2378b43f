/*
 * Checks that the shared ReopenNotifier tells listeners in the order they were added, and that a
 * listener may remove itself while being told.
 */
package com.tf.common.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReopenNotifierTest {

    @Test
    public void listenersAreToldInOrderAndMayLeaveDuringAPass() {
        final StringBuffer told = new StringBuffer();
        final ReopenNotifier notifier = ReopenNotifier.getInstance();
        ReopenListener first = new ReopenListener() {
            public void reopened() {
                told.append("1");
                notifier.removeListener(this);
            }
        };
        ReopenListener second = new ReopenListener() {
            public void reopened() {
                told.append("2");
            }
        };
        notifier.addListener(first);
        notifier.addListener(second);
        notifier.fireReOpen();
        notifier.fireReOpen();
        // Removes the remaining listener from the singleton so later tests start without it.
        notifier.removeListener(second);
        // The first pass tells both listeners and the first then leaves; the second pass tells
        // only the second, giving 122.
        assertEquals("122", told.toString());
    }
}
