/*
 * Finds classes through the loader that loaded this class and otherwise answers neutrally: every
 * name is allowed and accessible, prepare does nothing, and listEntries returns null.
 */
package com.tf.common.manager;

import java.io.IOException;
import java.net.MalformedURLException;

class ClassLoaderAdapter extends ClassLoaderManager {

  public void prepare(String eventName) throws IOException {
  }

  public Class loadClass2(String name) throws ClassNotFoundException {
    // Resolves the class through the loader that loaded this class
    java.lang.ClassLoader cl = getClass().getClassLoader();
    return cl.loadClass(name);
  }

  public boolean isAllowed(String name) throws MalformedURLException, LoaderException {
    return true;
  }

  public java.util.Vector listEntries(String prefix)
    throws MalformedURLException, LoaderException
  {
    // Callers get null here, not an empty Vector, so they must check for it before iterating.
    return null;
  }

  public boolean isAccessible(String name)
      throws MalformedURLException, LoaderException, IOException {
    return true;
  }
}
