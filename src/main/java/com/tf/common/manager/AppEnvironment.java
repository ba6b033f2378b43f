package com.tf.common.manager;

import com.tf.common.api.Application;
import com.tf.common.api.DocumentFactory;
import com.tf.io.XFile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.net.URL;

import javax.swing.JMenuBar;

/**
 * Holds the single process-wide environment. getInstance creates a DefaultEnvironment on first use
 * unless setInstance supplied one earlier.
 */
public abstract class AppEnvironment implements DocumentFactory {
  protected static AppEnvironment instance;
  static int installType;

  static {
    try {
      // An absent or non-numeric tfo.install.type leaves installType at 0. For example, "2" makes
      // isInstallTypeTwo true and "abc" makes isInstallTypeZero true.
      String s = System.getProperty("tfo.install.type");
      if (s != null) {
        installType = (new Integer(s)).intValue();
      }
    } catch (Exception ex) {}
  }

  public static AppEnvironment getInstance() {
    if (instance == null) {
      instance = new DefaultEnvironment();
    }
    return instance;
  }

  /** Whether the editors run as applets, with an AppletManager as the environment. */
  public static boolean isAppletMode() {
    return instance instanceof AppletManager;
  }

  protected static void setInstance(AppEnvironment env) {
    // The previous environment is shut down before it is replaced. Passing the current instance
    // shuts it down and then reinstalls it. Passing null leaves the next getInstance to create a
    // default.
    if (instance != null) {
      instance.shutdown();
      instance = null;
    }
    instance = env;
  }

  /** Sets the main window. */
  public abstract void setMainFrame(Frame aFrame);

  /** Returns main window. */
  public abstract Frame getMainFrame();

  /** Adds listener for property change events. */
  public abstract void addPropertyListener(Task listener);

  /** Removes property change event listener. */
  public abstract void removePropertyListener(Task listener);

  /** Marks beginning of a {@code Task}. */
  public abstract void beginTask();

  /** Marks end of a {@code Task}. */
  public abstract void endTask();

  /** Adds document event listener. */
  public abstract void addDocumentListener(Callback listener);

  /** Removes document event listener. */
  public abstract void removeDocumentListener(Callback listener);

  /** Opens a file with associated program of it. */
  public abstract void openUrl(URL url);

  /** Calculates coordinates from given size of window. */
  public abstract Point getCenteredLocation(Dimension size);

  /** Returns the bounds rectangle. */
  public abstract Rectangle getBounds();

  /**
   * Returns whether the "tfo.convwarn.enabled" system property is "true"
   * (default "true").
   */
  public boolean isConvWarnEnabled() {
    // Any value other than "true" in any case disables the warning: "TRUE" enables it, "yes"
    // disables it.
    return System.getProperty("tfo.convwarn.enabled", "true").equalsIgnoreCase("true");
  }

  public boolean isMaxScreenRequired() {
    // Defaults to false. Only "true" in any case enables it.
    return System.getProperty("tfo.maxscreen.required", "false").equalsIgnoreCase("true");
  }

  /** Returns the stored location of the window. */
  public abstract Point getStoredLocation(String applicationName);


  /**
   * Open file specified by given path.
   *
   * @param filePath a {@code XFile} instance which stores path of the file to
   *    be opened
   */
  public abstract void openFile(XFile filePath);

  /**
   * Open given {@code File}.
   *
   * @param file the file to open
   */
  public abstract void openFile(File file);

  /**
   * Create a new document with a new file whose path equals to the given
   * {@code path} parameter.
   *
   * @param path the path of the new file
   */
  public abstract void newDocument(String path);

  /**
   * Saves the file opened at this application.
   *
   * @param aFile path information of opened file to save
   */
  public abstract void saveFile(XFile aFile);

  /**
   * Saves the file opened at this application.
   *
   * @param aFile a file to save to
   */
  public abstract void saveFileAs(File aFile);

  /**
   * Closes document specified by given name.
   */
  public abstract void closeDocument(String name);

  /**
   * @param aPath the document name
   * @param aClassName the class name
   */
  public abstract void openNamedDocument(String aPath, String aClassName);

  /** Shows document specified by given name. */
  public abstract void showDocument(String name);

  /** Opens window provided by given parameters at given position. */
  public abstract void openWindowAt(String name, String params, Point location, Dimension size);

  /** Loads class of given name. */
  public abstract Class loadClass(String className) throws ClassNotFoundException;

  public abstract void showMessage(String msg);

  public abstract void setHelpFile(String path);

  public abstract void setOption(String param, boolean value);

  public abstract void setTemplate(String path);

  public abstract boolean isRunning();

  public abstract void showPopup(Component invoker, int x, int y);

  public abstract void showPopupAt(Component invoker, int event_id);

  /** Returns installed home directory of this application. */
  public abstract String getHomeDirectory();

  /** Returns property of given key. */
  public abstract String getProperty(String key);

  /** Returns temporary directory(workarea) */
  public abstract String getTempDirectory();

  /** Returns user directory(user home directory) */
  public abstract String getUserDirectory();

  /** Returns installed user-config directory of this application. */
  public abstract String getAppDirectory();

  /** Returns version string of this application. */
  public abstract String getVersion();

  /** Returns language set to this application. */
  public abstract String getLanguage();

  /** Returns name of the platform. */
  public abstract String getPlatformName();

  public abstract void setLocale(String locale);

  /** Returns name of the session. */
  public abstract String getSessionName();

  /** Returns name of current document. */
  public abstract String getDocumentName();

  /** Returns name list of recent files. */
  public abstract String[] getRecentFiles();

  /** Returns whether this editor can save changes made to the document. */
  public abstract boolean confirmSave(boolean isQuit);

  public abstract boolean confirmClose(boolean aQuit);

  public abstract boolean confirmOverwrite(boolean isQuit);

  /** Sets full screen mode. */
  public abstract void setFullScreen(boolean isFullScreen);

  /** Saves Settings for this application. */
  public abstract void saveSettings();

  public abstract void setOnline(boolean isOnline);

  public abstract String getLastOpenedFile();

  public abstract void setDebugMode(boolean isDebugged);

  public abstract void setBusy(boolean isBusy);

  public static boolean isInstallTypeZero() {
    // Also true when the property is absent or unparsable, since installType then stays 0.
    return (installType == 0);
  }

  public static boolean isInstallTypeOther() {
    // True for every value except 0 and 2, for example 1, 3 or a negative number.
    return (installType != 2 && installType != 0);
  }

  public static boolean isInstallTypeTwo() {
    return (installType == 2);
  }

  public abstract boolean isOnline();

  public abstract void shutdown();

  /**
   * Sets a menubar
   */
  public abstract void setMenuBar(JMenuBar jMenuBar);

  public Application createApplication(int type) {
    return null;
  }

  public Application createVersionedApplication(int type) {
    return null;
  }

  public Application createApplicationByName(String type) {
    return null;
  }

  public Application createDefaultApplication() {
    return null;
  }
}
