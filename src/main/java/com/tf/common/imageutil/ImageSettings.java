/*
 * Holds the user's rendering options for a picture: offset, scale, target size, flip, background
 * colour and whether to fill it. Every setter and reset route through apply, which rewrites all
 * nine option fields at once. The setters pass the current values for the fields they leave alone.
 * The sequence and revision counters stand apart. Only their own setters change them, and matches
 * is the only method that reads them. As a result, matchesDefault, copyFrom and hashCode all see
 * just the nine options.
 */
package com.tf.common.imageutil;

import java.awt.Color;

/**
 * Represents user settings for rendering a picture.
 */
public class ImageSettings {
    protected double offsetX = 0.0;
    protected double offsetY = 0.0;
    protected double scaleX = 1.0;
    protected double scaleY = 1.0;
    /**
     * The default size of 50 by 50 also appears as a literal in matchesDefault and reset. All
     * three places must change together.
     */
    protected int width = 50;
    protected int height = 50;
    protected boolean flipped = false;
    protected Color background = null;
    protected boolean fillBackground = false;
    /**
     * Neither counter is changed by apply, reset or copyFrom. Two settings with identical options
     * therefore still fail matches if these counters differ.
     */
    private int sequence;
    private int revision;

    /**
     * True only when all nine options equal the values reset writes. Sequence and revision are
     * ignored. For example, setTransform(0, 0, 1, 1) on a fresh object keeps this true, while
     * setWidth(51) makes it false.
     */
    public boolean matchesDefault() {
        if (this.offsetX == 0.0 && this.offsetY == 0.0 && this.scaleX == 1.0 && this.scaleY == 1.0
            && !this.flipped && this.width == 50 && this.height == 50
            && this.background == null && this.fillBackground == false) {
            return true;
        }
        return false;
    }

    public void setFlipped(boolean flipped) {
        apply(this.offsetX, this.offsetY, this.scaleX, this.scaleY, flipped, this.width, this.height,
            this.background, this.fillBackground);
    }

    public void setWidth(int width) {
        apply(this.offsetX, this.offsetY, this.scaleX, this.scaleY, this.flipped, width, this.height,
            this.background, this.fillBackground);
    }

    public void setHeight(int height) {
        apply(this.offsetX, this.offsetY, this.scaleX, this.scaleY, this.flipped, this.width, height,
            this.background, this.fillBackground);
    }

    public void setTransform(double offsetX, double offsetY, double scaleX, double scaleY) {
        apply(offsetX, offsetY, scaleX, scaleY, this.flipped, this.width, this.height, this.background,
            this.fillBackground);
    }

    public void setBackground(Color background) {
        apply(this.offsetX, this.offsetY, this.scaleX, this.scaleY, this.flipped, this.width, this.height,
            background, this.fillBackground);
    }

    public void setFillBackground(boolean fillBackground) {
        apply(this.offsetX, this.offsetY, this.scaleX, this.scaleY, this.flipped, this.width, this.height,
            this.background, fillBackground);
    }

    public void reset() {
        apply(0.0, 0.0, 1.0, 1.0, false, 50, 50, null, false);
    }

    /**
     * Assigns every option in one place, so each public setter changes exactly one option and
     * keeps the other eight.
     */
    private void apply(double offsetX, double offsetY, double scaleX, double scaleY, boolean flipped, int width, int height, Color background, boolean fillBackground) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.flipped = flipped;
        this.width = width;
        this.height = height;
        this.background = background;
        this.fillBackground = fillBackground;
    }

    /**
     * A null argument gives false. Backgrounds compare as equal when both are null, unequal when
     * only one is null, and by Color.equals otherwise. A red background against a null one gives
     * false even if every other field agrees.
     */
    public boolean matches(ImageSettings settings) {
        if (settings == null) { return false; }
        return this.offsetX == settings.offsetX
            && this.offsetY == settings.offsetY
            && this.scaleX == settings.scaleX
            && this.scaleY == settings.scaleY
            && this.width == settings.width
            && this.height == settings.height
            && this.flipped == settings.flipped
            && this.fillBackground == settings.fillBackground
            && (this.background == null || settings.background == null ? (this.background == null && settings.background == null) : this.background.equals(settings.background))
            && this.sequence == settings.sequence
            && this.revision == settings.revision;
    }

    /**
     * Copies the nine options and shares the same Color reference. This object's sequence and
     * revision are kept, so matches against the source can still be false afterwards. A null
     * argument throws NullPointerException.
     */
    public void copyFrom(ImageSettings settings) {
        this.offsetX = settings.offsetX;
        this.offsetY = settings.offsetY;
        this.scaleX = settings.scaleX;
        this.scaleY = settings.scaleY;
        this.flipped = settings.flipped;
        this.width = settings.width;
        this.height = settings.height;
        this.background = settings.background;
        this.fillBackground = settings.fillBackground;
    }

    public double getOffsetX() {
        return this.offsetX;
    }

    public double getOffsetY() {
        return this.offsetY;
    }

    public double getScaleX() {
        return this.scaleX;
    }

    public double getScaleY() {
        return this.scaleY;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isFlipped() {
        return this.flipped;
    }

    public Color getBackground() {
        return this.background;
    }

    public boolean isFillBackground() {
        return this.fillBackground;
    }

    /**
     * Builds a string of the field values with no separators and hashes that string. Defaults
     * produce "0.00.01.01.05050falsefalsenull". Since nothing separates the fields, width 5 with
     * height 50 and width 55 with height 0 give the same string. Sequence and revision are not
     * included.
     */
    public int hashCode() {
        StringBuffer signature = new StringBuffer(1024);
        signature.append(String.valueOf(this.offsetX));
        signature.append(String.valueOf(this.offsetY));
        signature.append(String.valueOf(this.scaleX));
        signature.append(String.valueOf(this.scaleY));
        signature.append(String.valueOf(this.width));
        signature.append(String.valueOf(this.height));
        signature.append(String.valueOf(this.flipped));
        signature.append(String.valueOf(this.fillBackground));
        if (this.background != null) {
            signature.append(this.background.hashCode());
        } else {
            signature.append("null");
        }
        String existingSignature = signature.toString();
        return existingSignature.hashCode();
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

}
