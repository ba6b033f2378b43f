/*
 * Keeps one process-wide palette of named colors in static fields and hands them out through
 * static getters. The palette starts as light gray and colors derived from it. applyTheme then
 * replaces it by reading look-and-feel colors from UIManager and deriving the rest through three
 * HSB helpers that change saturation and brightness. Each getter returns whatever the most recent
 * applyTheme call left, so a theme must be applied before reading if its colors are wanted. Fields
 * hold the color references taken when they were assigned, not live links, so within each case the
 * copied colors are assigned after their sources.
 */
package com.tf.common.control.laf;

import com.tf.common.awt.HsbColorUtil;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Holds the colors of the current look and feel theme.
 */
public class TFTheme {

    /**
     * Theme identifiers accepted by applyTheme. The values are not consecutive, and any other
     * value falls to the default case and changes nothing, not even currentTheme.
     */
    public static final int THEME_DEFAULT = 0;

    public static final int THEME_MENU = 1;

    public static final int THEME_INTERNAL_FRAME = 2;

    public static final int THEME_BUTTON = 10;

    public static final int THEME_TOOLBAR = 20;

    public static final int THEME_TOOLBAR_ALT = 30;

    /**
     * Public and writable; applyTheme sets it only for the six recognized identifiers, and
     * getCurrentTheme returns it.
     */
    public static int currentTheme = THEME_DEFAULT;

    /**
     * Static fields initialize in declaration order, so each field derived from baseColor,
     * accentColor, faceColor or faceHighlight sees the light-gray start values; this is the
     * palette before any applyTheme call.
     */
    private static Color baseColor = Color.LIGHT_GRAY;

    private static Color accentColor = baseColor;

    private static Color accentLight = accentColor.brighter();

    private static Color accentPrimary = accentColor;

    private static Color accentSecondary = accentColor;

    /**
     * applyTheme never reassigns this or disabledColor, so both keep their start values under
     * every theme.
     */
    private static Color defaultLight = Color.LIGHT_GRAY;

    private static Color captionText = Color.BLACK;

    private static Color disabledColor = Color.GRAY;

    private static Color accentHighlight = accentColor.brighter();

    private static Color faceColor = baseColor;

    private static Color faceHighlight = baseColor;

    private static Color buttonText = Color.BLACK;

    private static Color faceLight = faceColor.brighter();

    private static Color faceMain = faceColor;

    private static Color faceHighlightAlt = faceHighlight;

    private static Color borderColor = Color.GRAY;

    private static Color borderDark = Color.GRAY.darker();

    private static Color highlightColor = baseColor.brighter();

    private static Color focusFace = faceColor;

    private static Color focusLight = faceHighlight;

    private static Color shadowColor = baseColor.darker();

    /**
     * getTintColor serves tint1 to tint9. Several tints copy another field's reference at the
     * moment of assignment, so applyTheme reassigns each tint after its source.
     */
    private static Color tint1 = highlightColor;

    private static Color tint2 = scaleColor(baseColor, 0.0F, 0.941F, 0.879F);

    private static Color tint3 = faceHighlight;

    private static Color tint4 = scaleColor(baseColor, 0.0F, 0.745F, 0.723F);

    private static Color tint5 = scaleColor(baseColor, 0.0F, 0.811F, 0.624F);

    private static Color tint6 = scaleColor(baseColor, 0.0F, 0.541F, 0.17F);

    private static Color tint7 = scaleColor(baseColor, 0.0F, 0.68F, 0.063F);

    private static Color tint8 = shadeColor(baseColor, 0.0F, 0.511F, 0.052F);

    private static Color tint9 = baseColor;

    private static Color tintDefault = shadowColor;
    

    /**
     * Overwrites the shared palette for the given theme, and later getter calls see the new
     * values. THEME_DEFAULT only records the identifier and leaves every color as earlier calls
     * set it, so it does not restore the start palette.
     */
    public static void applyTheme(int theme) {
        switch (theme) {
        case THEME_DEFAULT:
            currentTheme = THEME_DEFAULT;
            break;
        case THEME_MENU:
            // ACCENT.
            currentTheme = THEME_MENU;
            // UIManager.getColor yields null when the look and feel has no such key, hence the
            // light-gray fallback; baseColor must be non-null because most later colors derive
            // from it.
            baseColor = UIManager.getColor("MenuBar.background");
            if (baseColor == null) {
                baseColor = Color.LIGHT_GRAY;
            }
            Color activeCaption = UIManager.getColor("activeCaption");
            // activeCaption has no fallback, and scaleColor returns null for null input, so the
            // accent colors and accentHighlight can be null here while captionText falls back to
            // black.
            accentColor = scaleColor(activeCaption, 0.0F, 0.295F, 0.502F);
            accentLight = scaleColor(activeCaption, 0.0F, 0.286F, 0.7F);
            accentPrimary = accentColor;
            accentSecondary = scaleColor(activeCaption, 0.0F, 0.286F, 0.7F);
            captionText = activeCaption;
            if (captionText == null) {
                captionText = Color.BLACK;
            }
            accentHighlight = accentLight;

            // FACE
            faceColor = baseColor;
            faceHighlight = scaleColor(baseColor, 0.0F, 0.388F, 0.785F);
            buttonText = UIManager.getColor("Button.foreground");
            if (buttonText == null) {
                buttonText = Color.BLACK;
            }
            // Reads accentLight, so it must stay after that assignment.
            faceLight = accentLight;
            faceMain = faceColor;
            faceHighlightAlt = faceHighlight;

            // BORDER
            borderColor = shadeColor(baseColor, 0.0F, 0.0F, 0.315F);
            borderDark = shadeColor(baseColor, 0.0F, 0.0F, 0.315F);
            // hueScale 0.75 is positive, so unlike the other calls it multiplies the hue instead
            // of keeping it.
            highlightColor = scaleColor(baseColor, 0.75F, 1.0F, 0.857F);

            // FOCUS
            focusFace = faceColor;
            focusLight = faceHighlight.brighter();

            // SHADOW
            shadowColor = baseColor.darker();

            // TINTS
            tint1 = highlightColor;
            tint2 = scaleColor(baseColor, 0.0F, 0.941F, 0.879F);
            tint3 = faceHighlight;
            tint4 = scaleColor(baseColor, 0.0F, 0.745F, 0.723F);
            tint5 = scaleColor(baseColor, 0.0F, 0.811F, 0.624F);
            tint6 = scaleColor(baseColor, 0.0F, 0.541F, 0.17F);
            tint7 = scaleColor(baseColor, 0.0F, 0.68F, 0.063F);
            tint8 = shadeColor(baseColor, 0.0F, 0.511F, 0.052F);
            tint9 = baseColor;
            tintDefault = shadowColor;
            break;
        case THEME_INTERNAL_FRAME:
            currentTheme = THEME_INTERNAL_FRAME;
            baseColor = UIManager.getColor("InternalFrame.activeTitleBackground");
            if (baseColor == null) {
                baseColor = Color.LIGHT_GRAY;
            } else if (baseColor.getRed() == 192 &&
                    baseColor.getGreen() == 192 &&
                    baseColor.getBlue() == 192) {
                baseColor = new Color(122, 121, 153);
            }else if (baseColor.getRed() == 139 &&
                    baseColor.getGreen() == 161 &&
                    baseColor.getBlue() == 105) {
                baseColor = new Color(72, 85, 41);
            }else if (baseColor.getRed() == 0 &&
                    baseColor.getGreen() == 84 &&
                    baseColor.getBlue() == 227) {
            }
            if (baseColor == null) {
                baseColor = Color.LIGHT_GRAY;
            }
            // In this theme the accent colors are fixed and do not follow baseColor.
            accentColor = new Color(255, 177, 109);
            accentLight = new Color(255, 221, 166);
            accentPrimary = accentColor;
            accentSecondary = accentColor;
            captionText = shadeColor(baseColor, 0.0F, 0.0F, 0.7F);
            accentHighlight = accentLight.brighter();

            faceColor = scaleColor(baseColor, 0.0F, 0.92F, 0.624F);
            faceHighlight = scaleColor(baseColor, 0.0F, 0.92F, 0.765F);
            buttonText = UIManager.getColor("Button.foreground");
            if (buttonText == null) {
                buttonText = Color.BLACK;
            }
            faceLight = accentLight;
            faceMain = faceColor;
            faceHighlightAlt = scaleColor(baseColor, 0.0F, 0.622F, 0.879F);

            borderColor = scaleColor(baseColor, 0.0F, 0.819F, 0.397F);
            borderDark = shadeColor(baseColor, 0.0F, 0.921F, 0.255F);
            highlightColor = scaleColor(baseColor, 0.0F, 0.0F, 0.936F);
            focusFace = faceColor;
            focusLight = faceHighlight.brighter();
            // tintColor replaces saturation rather than scaling it: 40 / 255 is about 0.157.
            // Brightness moves 31.9% of the way toward full.
            shadowColor = tintColor(baseColor, 40.0F, 0.319F);
            tint1 = highlightColor;
            tint2 = scaleColor(baseColor, 0.0F, 0.941F, 0.879F);
            tint3 = faceHighlight;
            tint4 = scaleColor(baseColor, 0.0F, 0.745F, 0.723F);
            tint5 = scaleColor(baseColor, 0.0F, 0.811F, 0.624F);
            tint6 = scaleColor(baseColor, 0.0F, 0.541F, 0.17F);
            tint7 = scaleColor(baseColor, 0.0F, 0.68F, 0.063F);
            tint8 = shadeColor(baseColor, 0.0F, 0.511F, 0.052F);
            tint9 = baseColor;
            tintDefault = shadowColor;
            break;
            
        case THEME_BUTTON:
            currentTheme = THEME_BUTTON;
            baseColor = UIManager.getColor("Button.select");
            if (baseColor == null) {
                baseColor = Color.LIGHT_GRAY;
            }
            accentColor = baseColor;
            accentLight = accentColor.brighter();
            accentPrimary = accentColor;
            accentSecondary = accentColor;
            captionText = accentColor.darker();
            accentHighlight = accentLight;

            // FACE
            faceColor = baseColor;
            faceHighlight = baseColor.brighter();

            buttonText = Color.BLACK;
            faceLight = faceColor.brighter();
            faceMain = faceColor;
            faceHighlightAlt = faceHighlight;

            // BORDER
            borderColor = faceMain.darker();
            borderDark = faceMain.darker();
            highlightColor = baseColor.brighter();

            // FOCUS
            focusFace = faceColor;
            focusLight = faceHighlight.brighter();

            // SHADOW
            shadowColor = baseColor.darker();

            // TINTS
            tint1 = highlightColor;
            tint2 = scaleColor(baseColor, 0.0F, 0.941F, 0.879F);
            tint3 = faceHighlight;
            tint4 = scaleColor(baseColor, 0.0F, 0.745F, 0.723F);
            tint5 = scaleColor(baseColor, 0.0F, 0.811F, 0.624F);
            tint6 = scaleColor(baseColor, 0.0F, 0.541F, 0.17F);
            tint7 = scaleColor(baseColor, 0.0F, 0.68F, 0.063F);
            tint8 = shadeColor(baseColor, 0.0F, 0.511F, 0.052F);
            tint9 = baseColor;
            tintDefault = shadowColor;
            break;
            
        case THEME_TOOLBAR:
            currentTheme = THEME_TOOLBAR;
            // Only faceColor changes here. The value is stored as returned, so it is null when the
            // look and feel lacks the key, and faceMain, focusFace and all other colors keep their
            // earlier values.
            faceColor = UIManager.getColor("ToolBar.background");
            break;
        case THEME_TOOLBAR_ALT:
            currentTheme = THEME_TOOLBAR_ALT;
            faceColor = UIManager.getColor("ToolBar.background");
            break;
        default:
            break;
        }
    }

    public static int getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Returns the input unchanged when it is null or when brightnessScale lies outside 0 to 1;
     * saturationScale is not range-checked. A hueScale of zero or less means the hue is kept,
     * which is how every caller but one uses it.
     */
    private static Color scaleColor(Color color, float hueScale, float saturationScale, float brightnessScale) {
        if (color == null) {
            return color;
        } else if (brightnessScale < 0.0f || brightnessScale > 1.0f) {
            return color;
        }

        if (hueScale <= 0.0f) {
            hueScale = 1.0f;
        }
        float[] hsb = HsbColorUtil.rgbToHsb(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
        hsb[0] = hueScale * hsb[0];
        hsb[1] = saturationScale * hsb[1];
        // Moves brightness the given fraction of the way toward full. With brightness 0.5 and
        // factor 0.785, the result is 0.5 + 0.5 × 0.785 = 0.8925. A factor of 0 keeps the
        // brightness, and 1 gives full brightness.
        hsb[2] = hsb[2] + (1 - hsb[2]) * brightnessScale;
        hsb = HsbColorUtil.hsbToRgb(hsb[0], hsb[1], hsb[2]);
        // The float Color constructor throws IllegalArgumentException for any component outside 0
        // to 1, so the converted values must stay in that range.
        return new Color(hsb[0], hsb[1], hsb[2]);
    }

    /**
     * Sets saturation to an absolute value given on a 0 to 255 scale and lifts brightness toward
     * full the same way scaleColor does, keeping the hue. A null input, or a brightness outside 0
     * to 1, returns the input unchanged.
     */
    private static Color tintColor(Color color, float saturation, float brightness) {
        if (color == null) {
            return color;
        } else if (brightness < 0.0f || brightness > 1.0f) {
            return color;
        }

        float[] hsb = HsbColorUtil.rgbToHsb(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
        hsb = HsbColorUtil.hsbToRgb(hsb[0], saturation / 255.0f, hsb[2] + (1 - hsb[2]) * brightness);
        return new Color(hsb[0], hsb[1], hsb[2]);
    }

    /**
     * Darkens instead of lightening: brightness becomes b × (1 − brightnessScale), so 0.8 with
     * 0.315 gives 0.548. Saturation is scaled, and the hue read from the color passes through
     * unchanged. A null input, or a brightnessScale outside 0 to 1, returns the input.
     */
    private static Color shadeColor(Color color, float hue, float saturationScale, float brightnessScale) {
        if (color == null) {
            return color;
        } else if (brightnessScale < 0.0f || brightnessScale > 1.0f) {
            return color;
        }
        float[] hsb = HsbColorUtil.rgbToHsb(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
        hsb[1] = saturationScale * hsb[1];
        hsb[2] = hsb[2] - (hsb[2] * brightnessScale);
        hsb = HsbColorUtil.hsbToRgb(hsb[0], hsb[1], hsb[2]);
        return new Color(hsb[0], hsb[1], hsb[2]);
    }

    /**
     * Getters return the shared instances as last assigned, without copying. After the menu theme,
     * the accent getters can return null.
     */
    public static Color getBaseColor() {
        return baseColor;
    }

    public static Color getAccentColor() {
        return accentColor;
    }

    public static Color getAccentLight() {
        return accentLight;
    }

    public static Color getAccentHighlight() {
        return accentHighlight;
    }

    public static Color getAccentPrimary() {
        return accentPrimary;
    }

    public static Color getAccentSecondary() {
        return accentSecondary;
    }

    public static Color getDefaultLight() {
        return defaultLight;
    }

    public static Color getCaptionText() {
        return captionText;
    }

    public static Color getDisabledColor() {
        return disabledColor;
    }

    public static Color getFaceColor() {
        return faceColor;
    }

    public static Color getFaceHighlight() {
        return faceHighlight;
    }

    public static Color getButtonText() {
        return buttonText;
    }

    public static Color getFaceLight() {
        return faceLight;
    }

    public static Color getFaceMain() {
        return faceMain;
    }

    public static Color getFaceHighlightAlt() {
        return faceHighlightAlt;
    }

    public static Color getBorderColor() {
        return borderColor;
    }

    public static Color getBorderDark() {
        return borderDark;
    }

    public static Color getHighlightColor() {
        return highlightColor;
    }

    public static Color getFocusFace() {
        return focusFace;
    }

    public static Color getFocusLight() {
        return focusLight;
    }

    public static Color getShadowColor() {
        return shadowColor;
    }

    /**
     * Values 1 to 9 select tint1 to tint9. Every other value, including 0 and negatives, returns
     * tintDefault, which applyTheme sets to shadowColor in each case that assigns tints.
     */
    public static Color getTintColor(int ntint) {
        if (ntint == 1)
            return tint1;
        else if (ntint == 2)
            return tint2;
        else if (ntint == 3)
            return tint3;
        else if (ntint == 4)
            return tint4;
        else if (ntint == 5)
            return tint5;
        else if (ntint == 6)
            return tint6;
        else if (ntint == 7)
            return tint7;
        else if (ntint == 8)
            return tint8;
        else if (ntint == 9)
            return tint9;
        else
            return tintDefault;
    }

    /**
     * Returns the same field as getFaceHighlight. The two alias getters below likewise mirror
     * getFaceColor and getBaseColor.
     */
    public static Color getFaceHighlightAlias() {
        return faceHighlight;
    }

    public static Color getFaceColorAlias() {
        return faceColor;
    }

    public static Color getBaseColorAlias() {
        return baseColor;
    }
    
}
