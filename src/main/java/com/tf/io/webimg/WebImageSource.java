package com.tf.io.webimg;

/**
 * A web service to search, download and upload pictures, after the user signs in where the
 * service asks for it.
 */
public interface WebImageSource {

  ImageItem[] searchImages(String text) throws WebImageException;

  ImageItem[] searchPhotos(String text, int pageSize, int page, int license) throws WebImageException;

  int getPages();

  DownloadedImage downloadImage(String imageUrl) throws WebImageException;

  void upload(UploadRequest request) throws WebImageException;

  ImageItem[] getMyImages() throws WebImageException;

  ImageItem[] fetchMyImages(int pageSize, int page) throws WebImageException;

  boolean beginAuthentication(String username, String password);

  boolean checkLogin();

  String getUsername();

  void logout(String sessionKey);

  String[] getPhotoTags(int photoIndex);
}
