/*
 * Holds the process-wide application registry as a lazily created singleton. It is a
 * DefaultAppManager unless setInstance installs another one first. Launch code and other callers
 * reach it through getInstance to register, find, focus and remove application windows.
 */
package com.tf.common.manager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;

import com.tf.common.api.Application;

public abstract class AppManager {
  protected static AppManager instance;

  public static AppManager getInstance() {
    if (instance == null) {
      instance = new DefaultAppManager();
    }
    return instance;
  }

  /**
   * Replaces the manager outright; applications registered with the previous instance are not
   * carried over.
   */
  public static void setInstance(AppManager mgr) {
    instance = mgr;
  }

  abstract public boolean quitAll();

  abstract public void cleanUp(String s);

  abstract public void addPersistent(Application app);

  abstract public void removePersistent(Application app);

  abstract public boolean isPersistent(Application app);

  abstract public Application findOpenApp(String s);

  abstract public void exit();

  abstract public void register(Application app, String appName);

  abstract public void addApp(Application app);

  abstract public void removeApp(Application app, boolean force);

  abstract public boolean isEmpty();

  abstract public int getCount();

  abstract public Point getLocation();

  abstract public Point getLocationFor(String str);

  abstract public Dimension getSize();

  abstract public String getFocusedClassName();

  abstract public Application getFocusedApp();

  abstract public Application getAppAt(int index);

  abstract public Application getAppByName(String name);

  abstract public Window getWindow();
}
