/*
 * Declares a character-format contract made of packed int flags, byte-coded attributes (colors,
 * underline, spacing, borders, shading), boolean style switches, and font name, size, family and
 * pitch. The int constants divide a packed int into disjoint ranges: bits 0-4, 5-12, 13, 14-18,
 * 19-22, 23-26, 27 and 28. The byte constants describe a second packing, with a step value in the
 * upper five bits of a byte and a small value in the lower three. Conversions map byte color codes
 * to and from Color, and font names to and from short ids.
 */
package com.tf.common.api;

import java.awt.Color;

public interface CharacterFormat {
	public final static int FLAG_27 = 1 << 27;
	
	/**
	 * Pairs with BITS_5_12_MASK: (flags & BITS_5_12_MASK) >> 5 yields a value from 0 to 255.
	 */
	public final static int BITS_5_12_SHIFT = 5;
	
	/**
	 * Four-bit field at bits 23 to 26, 0x07800000; the BITS_23_26_VALUE constants are values
	 * already shifted into it.
	 */
	public final static int BITS_23_26_MASK =  15 << 23;
	
	/**
	 * Four-bit field at bits 19 to 22, 0x00780000, which the BITS_19_22_VALUE constants fill.
	 */
	public final static int BITS_19_22_MASK =  15 << 19;
	
	/**
	 * Eight-bit field at bits 5 to 12, 0x1FE0.
	 */
	public final static int BITS_5_12_MASK =  255 << 5;
	
	/**
	 * The lowest five bits, values 0 to 31, which need no shift.
	 */
	public final static int BITS_0_4_MASK =  31;
	
	/**
	 * Same value as FLAG_28 | FLAG_13, so both bits can be tested or set at once.
	 */
	public final static int FLAGS_28_13 =  1 << 28 | 1 << 13;
	
	public final static int NO_FLAGS =  0;
	
	/**
	 * 0x100 << 15 equals 1 << 23, which is field value 1 at bits 23-26; each VALUE_n likewise
	 * equals n << 23 up to 7, and VALUE_0 is zero.
	 */
	public final static int BITS_23_26_VALUE_1 =  0x100 << 15;

	public final static int BITS_23_26_VALUE_2 =  0x200 << 15;

	public final static int BITS_23_26_VALUE_3 =  0x300 << 15;
	
	public final static int BITS_23_26_VALUE_4 =  0x400 << 15;

	public final static int BITS_23_26_VALUE_5 =  0x500 << 15;

	public final static int BITS_23_26_VALUE_6 =  0x600 << 15;
	
	public final static int BITS_23_26_VALUE_7 =  0x700 << 15;
	
	public final static int BITS_23_26_VALUE_0 =  0x000 << 15;
	
	/**
	 * 0x100 << 11 equals 1 << 19, which is field value 1 at bits 19-22; VALUE_2 to VALUE_4 are 2
	 * << 19 to 4 << 19.
	 */
	public final static int BITS_19_22_VALUE_1 =  0x100 << 11;
	
	public final static int BITS_19_22_VALUE_2 =  0x200 << 11;
	
	public final static int BITS_19_22_VALUE_3 =  0x300 << 11;
	
	public final static int BITS_19_22_VALUE_4 =  0x400 << 11;
	
	/**
	 * 0x100 << 10 is 1 << 18; FLAG_17 down to FLAG_14 follow the same pattern, each a single bit
	 * between 14 and 18.
	 */
	public final static int FLAG_18 =  0x100 << 10;
	
	public final static int FLAG_17 =  0x100 << 9;
	
	public final static int FLAG_16 =  0x100 << 8;
	
	public final static int FLAG_15 =  0x100 << 7;
	
	public final static int FLAG_14 =  0x100 << 6;
	
	/**
	 * Zero: none of FLAG_14 to FLAG_18 is set.
	 */
	public final static int FLAG_NONE =  0x000 << 6;
	
	public final static int FLAG_13 =  1 << 13;
	
	public final static int FLAG_28 =  1 << 28;
	
	public final static byte BYTE_SHIFT =  5;
	
	public final static byte STEP_0 =  0;
	
	/**
	 * Each STEP_n is n << 3, a multiple of 8 with its low three bits clear; STEP_12 is 96, and n
	 * above 15 would overflow a byte.
	 */
	public final static byte STEP_1 =  1 << 3;
	
	public final static byte STEP_2 =  2 << 3;
	
	public final static byte STEP_3 =  3 << 3;
	
	public final static byte STEP_4 =  4 << 3;
	
	public final static byte STEP_5 =  5 << 3;
	
	public final static byte STEP_6 =  6 << 3;
	
	public final static byte STEP_7 =  7 << 3;
	
	public final static byte STEP_8 =  8 << 3;
	
	public final static byte STEP_12 =  12 << 3;
	
	public final static byte STEP_9 =  9 << 3;
	
	public final static byte STEP_10 =  10 << 3;
	
	public final static byte STEP_11 =  11 << 3;
	
	/**
	 * 0 << 6 is just 0; LEVEL_0 to LEVEL_3 fit in the low three bits beside a STEP value.
	 */
	public final static byte LEVEL_0 =  0 << 6;
	
	public final static byte LEVEL_1 =  1;
	
	public final static byte LEVEL_2 =  2;
	
	public final static byte LEVEL_3 =  3;
	
	public final static byte CODE_10 =  10;
	
	public final static byte CODE_17 =  17;
	
	public final static byte CODE_25 =  25;
	
	public final static byte CODE_33 =  33;
	
	public final static byte CODE_42 =  42;
	
	public final static byte CODE_49 =  49;
	
	public final static byte CODE_50 =  50;
	
	public final static byte CODE_57 =  57;
	
	public final static byte CODE_58 =  58;
	
	public final static byte CODE_66 =  64 | 2;
	
	public final static byte MODE_0 =  0;
	
	public final static byte MODE_1 =  1;
	
	public final static byte MODE_2 =  2;
	
	public final static byte MODE_3 =  3;
	
	public final static byte KIND_0 =  0;
	
	public final static byte KIND_1 =  1;
	
	public final static byte KIND_2 =  2;
	
	public final static byte KIND_3 =  3;
	
	/**
	 * -8 is 0xF8 as a byte, so it keeps the STEP part and LOW_BITS_MASK keeps the rest; for
	 * example, 0x1B & -8 is 0x18 (STEP_3) and 0x1B & 7 is 3.
	 */
	public final static byte HIGH_BITS_MASK =  -8;
	
	public final static byte LOW_BITS_MASK =  7;
	
	public final static byte INDEX_0 =  0;
	
	public final static byte INDEX_13 =  13;
	
	public final static byte INDEX_28 =  28;
	
	public final static byte INDEX_15 =  15;
	
	public final static byte INDEX_23 =  23;
	
	public final static byte INDEX_27 =  27;
	
	public final static byte INDEX_31 =  31;
	
	public final static byte INDEX_24 =  24;
	
	public final static byte INDEX_16 =  16;
	
	public final static byte INDEX_39 =  39;
	
	public final static byte INDEX_26 =  26;
	
	public final static byte INDEX_56 =  56;
	
	public final static byte INDEX_57 =  57;
	
	/**
	 * getFlags and setFlags exchange a whole int; getEffectFlags has no setter in this interface.
	 */
	public int getFlags();
	
	public byte getUnderlineType();
	
	public int getRgbColor();
	
	public boolean isBold();
	
	public boolean isItalic();
	
	public boolean isStrikethrough();
	
	public int getEffectFlags();
	
	public byte getUnderlineColor();
	
	public byte getFontColor();
	
	public byte getHighlightColor();
	
	public boolean isDoubleStrikethrough();
	
	public boolean isSuperscript();
	
	public byte getBackgroundColor();
	
	public byte getEmphasisMark();
	
	public byte getVerticalPosition();
	
	public byte getKerning();
	
	public byte getCharSpacing();
	
	public byte getCharScale();
	
	public byte getBaselineOffset();
	
	public byte getLanguage();
	
	public byte getCharset();
	
	public byte getTextEffect();
	
	public byte getBorderStyle();
	
	public byte getBorderColor();
	
	public byte getBorderWidth();
	
	public byte getShadingPattern();

	public byte getShadingColor();
	
	public int getCharWidth();
	
	public String getFontName();
	
	public byte getFontFamily();
	
	public String getAsianFontName();
	
	/**
	 * The only float attribute; the other numbers are bytes, except the int flags, effect flags,
	 * RGB color and char width.
	 */
	public float getFontSize();
	
    public byte getFontPitch();

    public boolean isSubscript();
    
    public boolean isShadow();
    
    public boolean isOutline();
    
    public boolean isEmboss();
    
    public boolean isEngrave();
    
    public boolean isSmallCaps();
    
    public boolean isAllCaps();
    
    public boolean isHidden();
    
    public boolean isRightToLeft();
    
    public boolean isComplexScript();
    
    public boolean isSnapToGrid();
    
    public boolean isModified();
    
    public void reset();
    
    public void setUnderlineType(byte b);
    
    public void setUnderlineColor(byte b);
    
    public void setFontColor(byte b);
    
    public void setHighlightColor(byte b);
    
    public void setBackgroundColor(byte b);
    
    public void setEmphasisMark(byte b);
    
    public void setVerticalPosition(byte b);
    
    public void setKerning(byte b);
    
    public void setCharSpacing(byte b);
    
    /**
     * A font is set by a short id, which has no matching getter; fontIdOf turns a name into such
     * an id.
     */
    public void setFontId(short value);
    
    public void setFlags(int value);
    
    public void setCharScale(byte b);
    
    public void setBaselineOffset(byte b);
    
    public void setLanguage(byte b);
    
    public void setBold(boolean b);
    
    public void setItalic(boolean b);
    
    public void setStrikethrough(boolean b);
    
    public void setDoubleStrikethrough(boolean b);
    
    public void setSuperscript(boolean b);
    
    public void setSubscript(boolean b);
    
    public void setShadow(boolean b);
    
    public void setOutline(boolean b);
    
    public void setEmboss(boolean b);
    
    public void setEngrave(boolean b);
    
    public void setSmallCaps(boolean b);
    
    public void setCharset(byte b);
    
    public void setTextEffect(byte b);
    
    public void setAllCaps(boolean b);
    
    public void setHidden(boolean b);
    
    public void setFontName(String string);
    
    public void setBorderStyle(byte b);
    
    public void setBorderColor(byte b);
    
    public void setBorderWidth(byte b);
    
    public void setShadingPattern(byte b);
    
    public void setRightToLeft(boolean b);
    
    public void setFontSize(float f);
    
    public void setShadingColor(byte b);
    
    public void setFontFamily(byte b);
    
    public void setFontPitch(byte b);
    
    public void setRgbColor(int value);
    
    public void setLetterCase(byte b);
    
    public void setStyleIndex(byte b);
    
    public void setComplexScript(boolean b);
    
    /**
     * toColor and toColorIndex convert between Color and the byte color code, the same byte type
     * that the color getters and setters use.
     */
    public Color toColor(byte b);
    
    public byte toColorIndex(Color color);
    
    /**
     * fontIdOf and fontNameOf convert between a font name and the short id that setFontId takes.
     */
    public short fontIdOf(String fontName);
    
    public String fontNameOf(short id);
}
