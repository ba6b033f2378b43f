package com.tf.common.font;

/**
 * Whether the characters checked are all drawn by the one face, or some need a fallback font.
 */
public class FontAvailability {
    private boolean fullyAvailable;

    FontAvailability(boolean fullyAvailable) {
        this.fullyAvailable = fullyAvailable;
    }

    public boolean isFullyAvailable() {
        return fullyAvailable;
    }

    public boolean needsFallbackFont() {
        return !fullyAvailable;
    }
}
