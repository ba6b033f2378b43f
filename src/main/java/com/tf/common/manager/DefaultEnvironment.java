/*
 * Implements the desktop environment for the editors with AWT and Swing. The frame passed to
 * setMainFrame receives the busy cursor, message dialogs and the menu bar. Directories, language
 * and platform come from system properties, SystemEnv and LocaleManager. Tasks added as property
 * listeners all run when saveSettings is called. openNamedDocument and shutdown share the job
 * queue under this object's lock, so a queue is never created while another call is stopping it.
 */
package com.tf.common.manager;

import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleManager;
import com.tf.io.XFile;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

/**
 * The environment of the editors on the desktop. Documents named by an application class are
 * launched through one JobQueue, created on first use.
 */
class DefaultEnvironment extends AppEnvironment {
  /**
   * Null until setMainFrame is called; until then setBusy and setMenuBar do nothing, and
   * showMessage lets JOptionPane pick its default owner.
   */
  private Frame mainFrame;
  /**
   * Duplicates are kept and each registration runs once per save; removal drops only the first
   * matching entry.
   */
  private Vector propertyListeners = new Vector();
  /**
   * Guarded by this object's lock; null before the first launch and again after shutdown.
   */
  private JobQueue jobQueue;
  private boolean online;

  DefaultEnvironment() {}

  public void setMainFrame(Frame aFrame) {
    mainFrame = aFrame;
  }

  public Frame getMainFrame() {
    return mainFrame;
  }

  public void addPropertyListener(Task listener) {
    propertyListeners.add(listener);
  }

  public void removePropertyListener(Task listener) {
    propertyListeners.remove(listener);
  }

  public void beginTask() {
    setBusy(true);
  }

  public void endTask() {
    setBusy(false);
  }

  public void addDocumentListener(Callback listener) {
  }

  public void removeDocumentListener(Callback listener) {
  }

  public void openUrl(URL url) {
    try {
      // Throws if the URL isn't a valid URI or the platform can't browse; every such failure lands
      // in the catch below.
      Desktop.getDesktop().browse(url.toURI());
    } catch (Exception ex) {
      // The caller gets no sign of failure; the trace is printed only while debug logging is on.
      if (DebugLog.enabled)
        ex.printStackTrace();
    }
  }

  public Point getCenteredLocation(Dimension size) {
    Rectangle r = getBounds();
    // E.g. bounds 0,0,1920x1040 and size 800x600 give (560, 220); a size larger than the area
    // gives negative offsets.
    return new Point(r.x + (r.width - size.width) / 2, r.y + (r.height - size.height) / 2);
  }

  /** The screen area that windows may use, without task bars. */
  public Rectangle getBounds() {
    return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
  }

  public Point getStoredLocation(String applicationName) {
    return AppManager.getInstance().getLocationFor(applicationName);
  }

  public void openFile(XFile filePath) {
  }

  public void openFile(File file) {
  }

  public void newDocument(String path) {
  }

  public void saveFile(XFile aFile) {
  }

  public void saveFileAs(File aFile) {
  }

  public void closeDocument(String name) {
  }

  /**
   * Queues the launch of aClassName for aPath. The class name is the application id, so a second
   * document of the same class goes to the window already open.
   */
  public synchronized void openNamedDocument(String aPath, String aClassName) {
    if (jobQueue == null)
      jobQueue = new JobQueue();
    // The class name doubles as the id, and the other fields keep their defaults: no forced open,
    // priority 0, default mode and no monitor to notify.
    LaunchRequest request = new LaunchRequest();
    request.appId = aClassName;
    request.className = aClassName;
    request.openArgument = aPath;
    jobQueue.addJob(request);
  }

  public void showDocument(String name) {
  }

  public void openWindowAt(String name, String params, Point location, Dimension size) {
  }

  public Class loadClass(String className) throws ClassNotFoundException {
    // Resolves the name through the loader of this class, not through ClassLoaderManager.
    return Class.forName(className);
  }

  public void showMessage(String msg) {
    JOptionPane.showMessageDialog(mainFrame, msg);
  }

  public void setHelpFile(String path) {
  }

  public void setOption(String param, boolean value) {
  }

  public void setTemplate(String path) {
  }

  public boolean isRunning() {
    return true;
  }

  public void showPopup(Component invoker, int x, int y) {
    new ComponentRunnable(this, invoker, x, y).run();
  }

  public void showPopupAt(Component invoker, int event_id) {
    // Runs on the caller's thread rather than a new one, with event_id used as the help id.
    new ComponentRunnable(this, invoker, event_id).run();
  }

  public String getHomeDirectory() {
    return SystemEnv.getCurrent().getHomeDirectory();
  }

  public String getProperty(String key) {
    return System.getProperty(key);
  }

  public String getTempDirectory() {
    return SystemEnv.getCurrent().getTempDirectory();
  }

  public String getUserDirectory() {
    return System.getProperty("user.home");
  }

  public String getAppDirectory() {
    return SystemEnv.getCurrent().getUserConfigDirectory();
  }

  public String getVersion() {
    return null;
  }

  public String getLanguage() {
    return LocaleManager.getLocale().getLanguage();
  }

  public String getPlatformName() {
    return System.getProperty("os.name");
  }

  public void setLocale(String locale) {
  }

  public String getSessionName() {
    return null;
  }

  public String getDocumentName() {
    return null;
  }

  public String[] getRecentFiles() {
    return null;
  }

  public boolean confirmSave(boolean isQuit) {
    return isQuit;
  }

  public boolean confirmClose(boolean aQuit) {
    return aQuit;
  }

  public boolean confirmOverwrite(boolean isQuit) {
    return isQuit;
  }

  public void setFullScreen(boolean isFullScreen) {
  }

  /** Runs every task registered through addPropertyListener, in the order added. */
  public void saveSettings() {
    // Iterates a copy, so a task that adds or removes listeners while running doesn't disturb this
    // loop; its change takes effect from the next save.
    Vector tasks = (Vector) propertyListeners.clone();
    for (int i = 0; i < tasks.size(); i++) {
      ((Task) tasks.get(i)).process();
    }
  }

  public void setOnline(boolean isOnline) {
    online = isOnline;
  }

  public String getLastOpenedFile() {
    return null;
  }

  public void setDebugMode(boolean isDebugged) {
    // Sets the global flag that DebugLog.enabled checks read, such as the one in openUrl.
    DebugLog.enabled = isDebugged;
  }

  public void setBusy(boolean isBusy) {
    // No nesting count is kept, so the first endTask restores the default cursor even when another
    // task is still running.
    if (mainFrame != null)
      mainFrame.setCursor(Cursor.getPredefinedCursor(isBusy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
  }

  public boolean isOnline() {
    return online;
  }

  /** Stops the launch queue; a later openNamedDocument starts a new one. */
  public synchronized void shutdown() {
    if (jobQueue != null) {
      jobQueue.stopThread();
      jobQueue = null;
    }
  }

  public void setMenuBar(JMenuBar jMenuBar) {
    // A plain Frame, or no frame, ignores the menu bar.
    if (mainFrame instanceof JFrame)
      ((JFrame) mainFrame).setJMenuBar(jMenuBar);
  }
}
