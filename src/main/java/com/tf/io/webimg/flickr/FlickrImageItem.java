package com.tf.io.webimg.flickr;

import com.tf.io.webimg.ImageItem;

import java.awt.Image;

/**
 * A Flickr search or account result, carrying the link to the photo's page.
 */
public class FlickrImageItem extends ImageItem {

  private String photoLink;

  public FlickrImageItem(int index, String imageUrl, Image thumbnail, String photoLink) {
    super(index, imageUrl, thumbnail);
    this.photoLink = photoLink;
  }

  public String getPhotoLink() {
    return photoLink;
  }
}
