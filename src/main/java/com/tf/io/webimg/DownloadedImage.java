package com.tf.io.webimg;

import java.awt.Image;

/**
 * A downloaded picture as encoded bytes. image is the decoded picture when the source keeps one,
 * else null; type is the picture type code, 0 when the source names none.
 */
public class DownloadedImage {

  private byte[] data;
  private Image image;
  private int type;

  public DownloadedImage(byte[] data, Image image, int type) {
    this.data = data;
    this.image = image;
    this.type = type;
  }

  public byte[] getData() {
    return data;
  }

  public Image getImage() {
    return image;
  }

  public int getType() {
    return type;
  }
}
