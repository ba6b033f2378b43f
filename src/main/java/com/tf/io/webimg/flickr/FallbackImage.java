package com.tf.io.webimg.flickr;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The thumbnail shown for a photo whose picture cannot be loaded: a grey square of the small
 * square size.
 */
class FallbackImage {

  private static Image image;

  static synchronized Image getImage() {
    if (image == null) {
      BufferedImage bi = new BufferedImage(75, 75, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = bi.createGraphics();
      g.setColor(Color.LIGHT_GRAY);
      g.fillRect(0, 0, 75, 75);
      g.dispose();
      image = bi;
    }
    return image;
  }
}
