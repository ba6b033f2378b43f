/*
 * Defines what a process-wide class loader provides: preparing for an event, loading a class,
 * checking whether a name is allowed or accessible, and listing entries under a prefix. Subclasses
 * supply these, and getInstance hands out one shared instance.
 */
package com.tf.common.manager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

/**
 * Loads the classes of optional parts, such as the help, by name.
 */
public abstract class ClassLoaderManager {
  private static ClassLoaderManager instance;

  /**
   * Synchronized so that concurrent first calls create only one ClassLoaderAdapter; every later
   * call returns that same object.
   */
  public static synchronized ClassLoaderManager getInstance() {
    if (instance == null) {
      instance = new ClassLoaderAdapter();
    }
    return instance;
  }

  public Class loadClass(String name) throws ClassNotFoundException {
    return loadClass2(name);
  }

  public abstract void prepare(String eventName) throws IOException;

  public abstract Class loadClass2(String name) throws ClassNotFoundException;

  public abstract boolean isAllowed(String name) throws MalformedURLException, LoaderException;

  public abstract Vector listEntries(String prefix) throws MalformedURLException, LoaderException;

  public abstract boolean isAccessible(String name)
      throws MalformedURLException, LoaderException, IOException;
}
