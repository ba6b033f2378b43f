package com.tf.io.webimg;

/**
 * A picture to upload, with its title and privacy level (the source's PRIVACY_ constants).
 */
public class UploadRequest {

  private String title;
  private int privacy;
  private byte[] data;

  public UploadRequest(String title, int privacy, byte[] data) {
    this.title = title;
    this.privacy = privacy;
    this.data = data;
  }

  public String getTitle() {
    return title;
  }

  public int getPrivacy() {
    return privacy;
  }

  public byte[] getData() {
    return data;
  }
}
