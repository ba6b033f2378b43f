package com.tf.io.webimg;

import java.awt.Image;

/**
 * One picture of a result list: its place in the list, the URL to download it from and a
 * thumbnail to show.
 */
public class ImageItem {

  private int index;
  private String imageUrl;
  private Image thumbnail;

  public ImageItem(int index, String imageUrl, Image thumbnail) {
    this.index = index;
    this.imageUrl = imageUrl;
    this.thumbnail = thumbnail;
  }

  public int getIndex() {
    return index;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public Image getThumbnail() {
    return thumbnail;
  }
}
