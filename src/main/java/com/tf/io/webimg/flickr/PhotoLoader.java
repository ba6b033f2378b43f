/*
 * A worker thread that builds one FlickrImageItem for one search hit. It works out the photo's
 * link and its preferred URL, loads the small-square image through FlickrImageSearch, and stores
 * the item at its own index of the shared items array, which the search reads after joining.
 */
package com.tf.io.webimg.flickr;

import com.aetrion.flickr.photos.Photo;
import com.tf.io.webimg.ImageItem;

import java.awt.Image;

class PhotoLoader extends Thread{
  
  /**
   * Read back by searchPhotos after the join, to fill its photos array.
   */
  Photo photo;
  ImageItem item;
  ImageItem[] items;
  int index;
  boolean cacheImage;  
  
  String imageUrl;
  String photoLink;

  private final FlickrImageSearch service;

  PhotoLoader(FlickrImageSearch service, Photo photo, ImageItem[] items, int index, boolean cacheImage) {
    super();
    
    this.service = service;
    this.photo = photo;
    this.items = items;
    this.index = index;
    this.cacheImage = cacheImage;
  }
  
  public void run() {
    
    photoLink = FlickrImageSearch.getPhotoLinkFor(service, photo);
    imageUrl = photo.getMediumUrl();
    // Falls back to the small URL when the medium URL is empty.
    if (imageUrl.equalsIgnoreCase("")) {
      imageUrl = photo.getSmallUrl();
    }

    Image image = FlickrImageSearch.getPhotoImageFor(service, photo,FlickrImageSearch.SIZE_SMALL_SQUARE, cacheImage);
    // Writes only its own index, so parallel loaders never overwrite each other's items.
    items[index] = new FlickrImageItem(index, imageUrl, image,  FlickrImageSearch.getPhotoLinkFor(service, photo));
  }
}
