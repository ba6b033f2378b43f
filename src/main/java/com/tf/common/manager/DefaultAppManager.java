/*
 * Keeps the applications launched in this process in an ordered list, plus a map from each
 * application to the id it was registered under, and answers lookups by id, focus and position.
 * register adds an app and attaches a DocumentWindowListener to its window; removeApp, quitAll and
 * cleanUp take apps out again. While quitAll or cleanUp iterate, the cleaning flag makes removeApp
 * calls leave the list alone, and the loop removes entries itself. A separate synchronized list
 * tracks apps that have no UI.
 */
package com.tf.common.manager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import com.tf.common.api.Application;
import com.tf.common.debug.DebugLog;

class DefaultAppManager extends AppManager {
  public static final String DEFAULT_NAME = "default";

  private boolean initialized = false;
  /**
   * Order matters: getLocation and getSize read the last element as the most recently added
   * window.
   */
  Vector apps = new Vector();
  /**
   * Keys are application objects, values the id string; apps added through addApp alone have no
   * entry and never match an id lookup.
   */
  Hashtable appNames = new Hashtable();

  /** 종료되어야 하지만 UI를 가지지 않고 있는 어플리케이션의 목록. */
  Vector persistentApps = new Vector();

  /**
   * True while quitAll or cleanUp removes entries itself; it turns removeApp into a no-op so the
   * list does not change under the running loop.
   */
  boolean cleaning;
  String sessionId;

  public DefaultAppManager() {}

  /**
   * Asks each app to quit with code 3 in registration order. The first refusal returns false,
   * leaving that app and every later one registered while earlier ones are already gone.
   */
  public boolean quitAll() {
    cleaning = true;

    for (Iterator it = this.apps.iterator(); it.hasNext();) {
      Object o = it.next();
      if (o instanceof Application) {
        Application app = (Application) o;
        if (app.quit(3)) {
          // Removing through the iterator keeps the Vector iteration valid.
          it.remove();
          this.appNames.remove(app);
        } else {
          this.cleaning = false;
          return false;
        }
      }
    }
    this.cleaning = false;

    return true;
  }

  /**
   * Follows the same stop-at-first-refusal rule as quitAll, limited to apps under one id; it loops
   * over a separate list, so removing from apps inside the loop is allowed.
   */
  public void cleanUp(String sign) {

    cleaning = true;

    if (DebugLog.enabled)
      DebugLog.log("SM", " !!! APP Clean up request from " + sign);

    Vector v = findAppsByName(sign);
    Iterator it = v.iterator();

    if (DebugLog.enabled)
      DebugLog.log("SM", "!!! The number of " + sign + " windows for close is " + v.size());

    while (it.hasNext()) {
      Application app = (Application)it.next();

      if (app.quit(3)) {
        this.apps.removeElement(app);
        this.appNames.remove(app);
      } else {
        this.cleaning = false;
        return;
      }
    }

    v.clear();
    cleaning = false;
  }

  /**
   * Null and duplicates are ignored, so each app is listed at most once.
   */
  public synchronized void addPersistent(Application app) {
    if (app != null && !persistentApps.contains(app))
      persistentApps.add(app);
  }

  public synchronized void removePersistent(Application app) {
    if (app != null && persistentApps.contains(app))
      persistentApps.remove(app);
  }

  public synchronized boolean isPersistent(Application app) {
    if (app != null)
      return persistentApps.contains(app);
    else
      return false;
  }

  /**
   * Returns a new Vector in registration order; a null id or no match gives an empty Vector, never
   * null.
   */
  private Vector findAppsByName(String appName) {
    Vector v = new Vector();
    if (appName != null) {
      for (Iterator it = this.apps.iterator(); it.hasNext();) {
        Application app = (Application) it.next();
        String rAppName = (String)this.appNames.get(app);
        if (appName.equals(rAppName))
          v.add(app);
      }
    }
    return v;
  }

  /**
   * Returns the first app under the id whose canOpen is true, or null, which makes AppLauncher
   * start a new instance.
   */
  public Application findOpenApp(String appName) {
    Vector v = findAppsByName(appName);
    for (Iterator it = v.iterator(); it.hasNext();) {
      Application app = (Application) it.next();
      if (app.canOpen())
        return app;
    }
    return null;
  }


  /**
   * Handles top level exit event from the framework.
   */
  public void exit() {

    if (DebugLog.enabled)
      System.out.println(">>>>>>>>>>  ACME SESSION EXIT <<<<<<<<<<<");

    printFrameLocation();
  }

  private void printFrameLocation() {
    Frame frame = AppEnvironment.getInstance().getMainFrame();
    if (frame != null) {
      frame.getLocation();
    }
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getSessionId() {
    return sessionId;
  }

  /**
   * An app with a null id is still added but gets no id entry.
   */
  public void register(Application app, String appName) {
    if (appName != null && app != null)
      this.appNames.put(app, appName);
    addApp(app);
  }

  public void addApp(Application app) {
    this.apps.add(app);
    DocumentWindowListener dwl = new DocumentWindowListener(app);
    // addApp reads getWindow without a null check; AppLauncher registers only after confirming the
    // window is non-null.
    app.getWindow().addWindowListener(dwl);
  }

  /**
   * While cleaning is set, nothing happens, including the quit request. Otherwise the app is
   * unregistered first and then, if isClose, asked to quit with code 2.
   */
  public void removeApp(Application app, boolean isClose) {
    if (!this.cleaning) {
      this.apps.removeElement(app);
      this.appNames.remove(app);
      if (isClose)
        app.quit(2);
      if (isEmpty()) {
      }
    }
  }

  public boolean isEmpty() {

    if (getCount() <= 0)
      return true;

    return false;
  }

  public int getCount() {
    return this.apps.size();
  }

  public Point getLocation() {
    return getLocationFor(null);
  }

  /**
   * A null or empty id means all apps. Example: windows A then B registered under the same id
   * return B's location; with no match the result is null.
   */
  public Point getLocationFor(String appName) {
    Vector v;
    if (appName != null && !appName.equals("")) {
      v = findAppsByName(appName);
    } else {
      v = this.apps;
    }
    if (v.size() > 0)
      return ((Application) v.lastElement()).getWindow().getLocation();

    return null;
  }

  public Dimension getSize() {
    if (getCount() > 0)
      return ((Application) this.apps.lastElement()).getWindow().getSize();

    return null;
  }

  /**
   * Gives the class name of the first window, in registration order, that owns a focused
   * component, or null if none does.
   */
  public String getFocusedClassName() {
    String className = null;
    Enumeration elements = this.apps.elements();
    while (elements.hasMoreElements()) {
      Application app = (Application) elements.nextElement();
      Window win = app.getWindow();
      Component c = win.getFocusOwner();
      if (c != null) {
        className = win.getClass().getName();
        break;
      }
    }
    return className;
  }

  public Application getFocusedApp() {
    Enumeration elements = this.apps.elements();
    while (elements.hasMoreElements()) {
      Application app = (Application) elements.nextElement();
      Component c = app.getWindow().getFocusOwner();
      if (c != null) {
        return app;
      }
    }
    return null;
  }

  /**
   * An index outside 0 to getCount() minus one throws ArrayIndexOutOfBoundsException.
   */
  public Application getAppAt(int index) {
    return (Application) this.apps.get(index);
  }

  public Application getAppByName(String name) {
    return null;
  }

  public Window getWindow() {
    return null;
  }

}
