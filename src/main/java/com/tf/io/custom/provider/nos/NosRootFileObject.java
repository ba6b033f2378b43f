/*
 * Root folder of a WebDAV tree. It reuses NosFileObject's connection and URL handling, but always
 * reports itself as an existing, visible directory with no parent, without asking the server. When
 * it is used as a parent in the path constructor, child paths get a trailing "/".
 */
package com.tf.io.custom.provider.nos;

import com.tf.io.custom.CustomRootFileObject;

import java.io.File;
import java.io.IOException;

public class NosRootFileObject extends NosFileObject implements CustomRootFileObject {
  
  public NosRootFileObject(String path) throws IOException {
    super(path);
  }
  
  public NosRootFileObject(String path, String user, String pass) throws IOException {
      super(path, user, pass);
  }
  
  public NosRootFileObject(NosFileObject parent, String path) throws IOException {
      super(parent, path);
  }
  
  public String getParent() {
    return null;
  }
  
  public boolean isDirectory() {
    return true;
  }

  public File getParentFile() {
    return null;
  }

  public boolean isHidden() {
    return false;
  }

  public boolean isAbsolute() {
    return true;
  }

  public boolean exists() {
    return true;
  }

  public String getRootDisplayName() {
    return null;
  }

}
