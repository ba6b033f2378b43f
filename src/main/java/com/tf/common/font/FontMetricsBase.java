/*
 * Keeps one FontMetrics per component font and gives each vertical measure as the largest over
 * those components, so a line fits its tallest face.
 */
package com.tf.common.font;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * Metrics of a composite font: one metrics per component font, index for index with its ranges.
 * Heights are the largest of the components; the subclasses measure widths.
 */
abstract class FontMetricsBase extends FontMetrics {
  FontMetrics[] metrics;

  public FontMetricsBase(CompositeFont font, Graphics graphics) {
    super(font);
    metrics = new FontMetrics[font.fonts.length];
    for (int i = 0; i < metrics.length; i++) {
      // With a Graphics the component metrics follow its rendering context; without one they come
      // from the default toolkit.
      if (graphics != null)
        metrics[i] = graphics.getFontMetrics(font.fonts[i]);
      else
        metrics[i] = Toolkit.getDefaultToolkit().getFontMetrics(font.fonts[i]);
    }
  }

  public FontMetricsBase(CompositeFont font) {
    this(font, null);
  }

  public int getAscent() {
    // Starting at 0 makes an empty component list report 0 for ascent, descent and leading.
    int value = 0;
    for (int i = 0; i < metrics.length; i++)
      value = Math.max(value, metrics[i].getAscent());
    return value;
  }

  public int getDescent() {
    int value = 0;
    for (int i = 0; i < metrics.length; i++)
      value = Math.max(value, metrics[i].getDescent());
    return value;
  }

  public int getLeading() {
    int value = 0;
    for (int i = 0; i < metrics.length; i++)
      value = Math.max(value, metrics[i].getLeading());
    return value;
  }

  public int getMaxAdvance() {
    // Starts at -1, so with no component fonts the result is -1, the value FontMetrics uses for an
    // unknown maximum advance.
    int value = -1;
    for (int i = 0; i < metrics.length; i++)
      value = Math.max(value, metrics[i].getMaxAdvance());
    return value;
  }
}
