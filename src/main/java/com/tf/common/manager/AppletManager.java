/*
 * Tracks browser-hosted editor applets and acts as the process-wide environment instance while any
 * are registered. Each host applet is recorded in a shared static table. initManager first stores
 * an "init" marker for it, and initApplication then replaces the marker with the host's document
 * applet. Lookups walk that table to find the active host or document, and removeApplet tears the
 * manager down once the table is empty. A daemon thread started with the first registration
 * periodically writes a timestamp to a WebDAV file to keep the server session alive. Per-user
 * records come from a Base64 system property and are pushed to a servlet after each change, and
 * page scripts are reached through JSObject by reflection.
 */
package com.tf.common.manager;

import com.tf.common.api.Application;
import com.tf.common.awt.AntialiasingSettings;
import com.tf.common.debug.DebugLog;
import com.tf.common.util.HttpUtils;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JMenuBar;

public class AppletManager extends AppEnvironment implements Runnable {
    public static final String SHOW_EDITOR_TYPE = "SHOW_EDITOR";
    public static final String CALC_EDITOR_TYPE = "CALC_EDITOR";
    public static final String WRITE_EDITOR_TYPE = "WRITE_EDITOR";
    /**
     * Maps each host applet to either the string "init" (registered, no document yet) or its
     * document applet. Hashtable methods are synchronized, and writers also lock on the table.
     */
    static Hashtable appletDocuments = new Hashtable();
    /**
     * Document applets in the order initApplication added them; getDocumentAt indexes into this
     * list.
     */
    static Vector openDocuments = new Vector();
    static boolean sessionStopped;
    /**
     * True only while the keep-alive thread is inside Thread.sleep, so destroyManager interrupts
     * it only then.
     */
    static boolean sessionSleeping;
    static Thread sessionThread;
    static XFile sessionFile;
    /**
     * Keep-alive period in milliseconds; the default 600000 is ten minutes.
     */
    static int sessionInterval = 600000;
    /**
     * Set whenever a host registers, so the next refresh rebuilds the session URL from the current
     * system properties.
     */
    static boolean sessionFileStale;
    /**
     * Key to "value&date" strings; null until first read or write.
     */
    HashMap userInfo;
    /**
     * Target of saveUserInfo; set only as a side effect of loadUserInfo.
     */
    static String infoServlet;

    /**
     * Filled lazily by callJavaScript to describe JSObject method signatures.
     */
    static Class appletClass, stringClass, objectArrayClass;

    private AppletManager() {
        // A non-numeric value is ignored and the ten-minute default stays.
        String s = System.getProperty("tfo.session.interval");
        if (s != null) {
            try {
                sessionInterval = new Integer(s);
            } catch (NumberFormatException exc) {
            }
        }
    }

    /**
     * Only the first call after startup, or after destroyManager, creates the singleton and its
     * keep-alive thread; later calls only register the applet. The daemon flag keeps that thread
     * from holding the JVM open.
     */
    public static synchronized void initManager(JApplet jApplet) {
        if (!(AppEnvironment.getInstance() instanceof AppletManager)) {
            AppEnvironment.setInstance(new AppletManager());
            // The session keep-alive runs until destroyManager stops it.
            sessionStopped = false;
            sessionThread = new Thread((AppletManager) AppEnvironment.getInstance());
            sessionThread.setDaemon(true);
            sessionThread.start();
        }
        synchronized (appletDocuments) {
            // The marker stays until initApplication replaces it with the document applet.
            appletDocuments.put(jApplet, "init");
        }
        sessionFileStale = true;
        String sValue = System.getProperty("com.tf.common.awt.textAntialiasing");
        // "on" turns text antialiasing on, any other value turns it off, and an absent property
        // leaves the setting untouched.
        if (sValue != null) {
            if (sValue.equals("on"))
                AntialiasingSettings.setAntialiasing(true);
            else
                AntialiasingSettings.setAntialiasing(false);
        }
    }

    /**
     * After this, getDocumentOf returns the document for this host, and getActiveApplet no longer
     * treats the host as initialising.
     */
    public static void initApplication(JApplet jApplet, JApplet jDocumentApp) {
        synchronized (appletDocuments) {
            appletDocuments.put(jApplet, jDocumentApp);
        }
        openDocuments.add(jDocumentApp);
    }

    /**
     * Each pass sleeps for sessionInterval, then refreshes. An interrupt from destroyManager lands
     * in the catch and clears the sleeping flag, and the loop check then sees sessionStopped and
     * exits. Any other exception is logged and the next pass continues.
     */
    public void run() {
        if (DebugLog.enabled) {
            System.out.println("AppletManager.refreshSesson: started");
        }

        while (!sessionStopped) {
            try {
                sessionSleeping = true;
                Thread.sleep(sessionInterval);
                sessionSleeping = false;
                refreshSession();
            } catch (Exception exc) {
                sessionSleeping = false;
                if (DebugLog.enabled)
                    exc.printStackTrace();
            }
        }

        if (DebugLog.enabled) {
            System.out.println("AppletManager.refreshSesson: stopped");
        }
    }

    public void refreshSession() {
        if (DebugLog.enabled) {
            System.out.println("AppletManager.refreshSesson: start " + sessionInterval);
        }

        // The WebDAV file is rebuilt on the first pass, after a host registers, or after a failed
        // write cleared it. If construction throws, sessionFile stays null and the stale flag
        // stays set, so the next pass tries again.
        if (sessionFile == null || sessionFileStale) {
            try {
                sessionFile = null;
                String user = System.getProperty("tfo.online.user");
                String ticket = System.getProperty("tfo.online.ticket");
                String url = System.getProperty("tfo.online.url");

                if (url.indexOf("http://") > -1)
                    url = url.substring(url.lastIndexOf("/") + 1);

                // The user and ticket go unencoded in the URL's user-info part, while the user in
                // the path is URL-encoded.
                String sessionUrl = "http://" + user + ":" + ticket + "@" + url + "/tfwebdav/"
                        + URLEncoder.encode(user, "UTF-8") + "/.thinkfree/tmp_refresh";
                sessionFile = new XFile(sessionUrl);

                if (DebugLog.enabled) {
                    // The logged copy leaves the ticket out of the user-info part.
                    String loggedUrl = "http://" + user + ":@" + url + "/tfwebdav/"
                            + URLEncoder.encode(user, "UTF-8") + "/.thinkfree/tmp_refresh";
                    System.out.println("AppletManager.refreshSesson:" + loggedUrl);
                    System.out.println("AppletManager.refreshSesson:connected!");
                }
                sessionFileStale = false;
            } catch (IOException exc) {
                if (DebugLog.enabled) {
                    exc.printStackTrace();
                }
            }
        }

        if (sessionFile != null) {
            BufferedOutputStream oStream = null;

            try {
                oStream = new BufferedOutputStream(XFUtil.getOutputStream(sessionFile));
                // The content is the current epoch milliseconds as decimal text; writing the file
                // is what touches the session.
                oStream.write((System.currentTimeMillis() + "").getBytes());
                oStream.flush();

                if (DebugLog.enabled) {
                    System.out.println("AppletManager.refreshSesson:ok!");
                }
            } catch (IOException exc) {
                if (DebugLog.enabled) {
                    exc.printStackTrace();
                }
                // On a failed write the remote file is deleted and dropped, so the next pass
                // builds a fresh XFile.
                sessionFile.deleteFile();
                sessionFile = null;
            } finally {
                if (oStream != null) {
                    try {
                        oStream.close();
                        oStream = null;
                    } catch (Exception ignoredExc) {
                    }
                }
            }
        }

        if (DebugLog.enabled) {
            System.out.println("AppletManager.refreshSesson:completed!");
        }
    }

    /**
     * Decodes the MIME Base64 property into records split on ";", and splits each record on "&".
     * Only records with exactly three fields are kept, stored as key to "value&date". For example,
     * decoded text "a&1&d1;b&2" yields a mapped to "1&d1" and drops b. Undecodable Base64 raises
     * IllegalArgumentException, which is swallowed before any record is added.
     */
    void loadUserInfo() {
        if (userInfo == null)
            userInfo = new HashMap();
        String info = System.getProperty("tfo.additional.info");
        // Read on every load, so saveUserInfo has nowhere to send until this has run.
        infoServlet = System.getProperty("tfo.additional.info.servlet");
        if (DebugLog.enabled) {
            System.out.println("info:" + info);
            System.out.println("infoServlet:" + infoServlet);
        }
        if (info != null) {
            try {
                byte[] decoded = Base64.getMimeDecoder().decode(info);
                info = new String(decoded);
                if (DebugLog.enabled) {
                    System.out.println("UserInfo:" + info);
                }
                String[] infos = info.split(";");
                for (int i = 0; i < infos.length; i++) {
                    String[] user = infos[i].split("&");
                    if (user.length == 3) {
                        String key = user[0];
                        String value = user[1];
                        String date = user[2];
                        if (DebugLog.enabled) {
                            System.out.println("Put Info:" + key + " " + value + " " + date);
                        }
                        userInfo.put(key, value + "&" + date);
                    }
                }
            } catch (IllegalArgumentException exc) {
            }
        }
    }

    /**
     * Rebuilds the ";"-separated "key&value&date" text from the map, Base64-encodes it with
     * HttpUtils, and sends it as the info query parameter of a GET to the servlet. Nothing is sent
     * for an empty map, and I/O failures are swallowed.
     */
    void saveUserInfo() {
        if (infoServlet != null && userInfo != null) {
            StringBuffer infoStr = new StringBuffer();
            Set list = userInfo.keySet();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = (String) userInfo.get(key);
                infoStr.append(key + "&" + value + ";");
            }
            if (infoStr.length() > 0) {
                try {
                    String info = infoStr.toString();
                    String encoded = HttpUtils.encodeBase64(info);
                    URL url = new URL(infoServlet + "?info=" + encoded);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.connect();
                    // Reading the response code completes the request; the code itself is only
                    // logged.
                    int responseCode = con.getResponseCode();
                    if (DebugLog.enabled) {
                        System.out.println("saveUserInfo:" + info);
                        System.out.println("saveUserInfo:" + infoServlet + " " + responseCode);
                    }
                } catch (IOException exc) {
                    if (DebugLog.enabled) {
                        exc.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Loads the existing records first, so the save that follows sends them together with this
     * entry. An existing key is overwritten, and every call triggers a network save.
     */
    public void putUserInfo(String key, String value, String date) {
        if (userInfo == null)
            loadUserInfo();
        userInfo.put(key, value + "&" + date);

        saveUserInfo();
    }

    /**
     * Properties are loaded when the map is first created. Returns {value, date} for a
     * known key, otherwise null.
     */
    public String[] getUserInfo(String key) {
        if (userInfo == null) {
            userInfo = new HashMap();
            loadUserInfo();
        }
        String value = (String) userInfo.get(key);
        if (value != null) {
            // A value or date containing "&" splits into more than two elements.
            return value.split("&");
        }
        return null;
    }

    /**
     * Returns the first host that is active or still holds the "init" marker, in Hashtable
     * enumeration order, which is unspecified. If none qualifies, the last host enumerated is
     * returned; null comes back only when the table is empty.
     */
    public JApplet getActiveApplet() { // if still in init, return that
        JApplet activeApplet = null;
        for (Enumeration e = appletDocuments.keys(); e.hasMoreElements();) {
            activeApplet = (JApplet) e.nextElement();
            if (activeApplet.isActive()) {
                return activeApplet;
            }
            if ((appletDocuments.get(activeApplet)).toString().equals("init")) {
                return activeApplet;
            }
        }
        return activeApplet;
    }

    /**
     * Finds the host whose stored value equals jDoc. With no match, the last key enumerated is
     * returned; null comes back only for a null jDoc or an empty table.
     */
    public JApplet getAppletForDocument(JApplet jDoc) {
        JApplet activeApplet = null;
        if (jDoc != null) {
            for (Enumeration e = appletDocuments.keys(); e.hasMoreElements();) {
                activeApplet = (JApplet) e.nextElement();
                if (appletDocuments.get(activeApplet).equals(jDoc)) {
                    return activeApplet;
                }
            }
        }
        return activeApplet;
    }

    public JApplet getActiveDocument() {
        // Null when there is no host, or when the chosen host is still initialising.
        return getDocumentOf(getActiveApplet());
    }

    public JApplet getDocumentOf(JApplet activeApplet) {
        if (activeApplet != null) {
            // A host still initialising holds the "init" marker and has no document yet.
            Object document = appletDocuments.get(activeApplet);
            return document instanceof JApplet ? (JApplet) document : null;
        } else {
            return null;
        }
    }

    /**
     * jApplet is matched against the stored values, so callers pass the document applet, not the
     * host. Removing the last entry shuts the manager down, and the next initManager call starts a
     * new one.
     */
    public static void removeApplet(JApplet jApplet) {
        Object oApplet = null;
        for (Enumeration e = appletDocuments.keys(); e.hasMoreElements();) {
            Object appletCtrlr = e.nextElement();
            if (appletDocuments.get(appletCtrlr).equals(jApplet)) {
                oApplet = appletCtrlr;
                break;
            }
        }
        if (oApplet != null) {
            synchronized (appletDocuments) {
                appletDocuments.remove(oApplet);
            }
            openDocuments.remove(jApplet);
        }
        // Checked even when nothing matched, so a call on an empty table also tears the manager
        // down.
        if (appletDocuments.size() < 1) {
            destroyManager();
        }
    }

    public void shutdown() {
    }

    /**
     * A thread that is mid-refresh rather than asleep is not interrupted; it finishes that refresh
     * and exits at the next loop check. Clearing the instance lets initManager create a fresh
     * manager and thread.
     */
    private static void destroyManager() {
        sessionStopped = true;
        if (sessionSleeping)
            sessionThread.interrupt();
        AppEnvironment.setInstance(null);
        sessionFile = null;
        if (DebugLog.enabled)
            System.out.println("AppletManager.destroyed!");
    }

    /**
     * Returns the document of the first active host if it is an Application that reports canOpen,
     * otherwise null.
     */
    private Application findOpenableDocument() {
        for (Enumeration e = appletDocuments.keys(); e.hasMoreElements();) {
            JApplet activeApplet = (JApplet) e.nextElement();
            if (activeApplet.isActive()) {
                Object document = appletDocuments.get(activeApplet);
                if (document instanceof Application) {
                    Application application = (Application) document;
                    if (application.canOpen()) {
                        return application;
                    }
                }
            }
        }

        return null;
    }

    public void setMainFrame(Frame frame) {
    }

    public Frame getMainFrame() {
        return null;
    }

    public void beginTask() {
    }

    public void endTask() {
    }

    public Point getCenteredLocation(Dimension dim) {
        return new Point(25, 25);
    }

    public Rectangle getBounds() {
        return new Rectangle(25, 25, 700, 500);
    }

    public void openFile(XFile doc) {
    }

    public void openFile(File doc) {
    }

    public void newDocument(String fType) {
    }

    public void saveFile(XFile doc) {
    }

    public void saveFileAs(File doc) {
    }

    public void closeDocument(String fName) {
    }

    public void onCloseXFile(XFile doc) {
    }

    public void onCloseFile(File doc) {
    }

    public void onMessage(String sMsg) {
    }

    public void onDeleteXFile(XFile doc) {
    }

    public void onDeleteFile(File doc) {
    }

    public void onNotify(String str) {
    }

    /**
     * Hands csType to the first openable document; fName appears only in log output. When no
     * document can open nothing happens, and any exception from open is logged and swallowed.
     */
    public void openNamedDocument(String fName, String csType) {
        try {
            Application application = findOpenableDocument();
            if (application != null) {
                application.open(csType);

                if (DebugLog.enabled) {
                    System.out.println("executeApplet: " + fName + " path: " + csType);
                }
            } else {
                if (DebugLog.enabled) {
                    System.out.println("executeApplet: no more empty document." + fName + " path: " + csType);
                }
            }
        } catch (Exception exc) {
            if (DebugLog.enabled) {
                exc.printStackTrace();
            }
        }
    }

    private void openDocument(JApplet applet, String sEditorType, String path) {
        String filetype;
        if (sEditorType == SHOW_EDITOR_TYPE)
            filetype = "ppt";
        else if (sEditorType == WRITE_EDITOR_TYPE)
            filetype = "doc";
        else
            filetype = "xls";

        try {
            URL url;

            if (path != null) {
                XFile targetFile = new XFile(path);
                if (targetFile.exists()) {
                    String userPath = null;

                    try {
                        targetFile.toURL().toString();
                        String canonicalPath = targetFile.getCanonicalPath();
                        // strip the user info from the URL before taking its path
                        String urlWithoutUserInfo = HttpUtils.getUrlWithoutUserInfo(canonicalPath);
                        String webPath = new URL(urlWithoutUserInfo).getPath();
                        if (webPath.startsWith("/tfwebdav/")) {
                            webPath = webPath.substring("/tfwebdav/".length());
                        } else if (webPath.startsWith("tfwebdav/")) {
                            webPath = webPath.substring("tfwebdav/".length());
                        }
                        userPath = webPath;
                    } catch (IOException exc) {
                        if (DebugLog.enabled) {
                            exc.printStackTrace();
                        }
                    }

                    url = new URL(applet.getCodeBase(), "Launcher.jsp?filetype=" + filetype
                            + ((userPath != null) ? "&webpath=" + userPath : ""));
                } else {
                    url = new URL(applet.getCodeBase(), "Launcher.jsp?filetype=" + filetype);
                }
            } else {
                url = new URL(applet.getCodeBase(), "Launcher.jsp?filetype=" + filetype);
            }
            if (DebugLog.enabled) {
                System.out.println("openDocument: " + url.toString());
            }
            applet.getAppletContext().showDocument(url, "newwindow");
        } catch (MalformedURLException exc) {
            if (DebugLog.enabled)
                exc.printStackTrace();
        }
    }

    /**
     * Returns true when the page function was called without error, and false for a null applet or
     * any failure; the page's answer is not read.
     */
    public static boolean requestConfirm(JApplet applet, boolean useUnloadHandler, String message) {
        try {
            if (applet == null)
                return false;

            callJavaScript(applet, "requestConfirm", new Object[] {
                    useUnloadHandler ? Boolean.TRUE : Boolean.FALSE, message });

            return true;
        } catch (Exception ex) {
            if (DebugLog.enabled)
                ex.printStackTrace();

            return false;
        }
    }

    public static void setTitle(JApplet applet, String title) {
        try {
            if (applet == null)
                return;

            callJavaScript(applet, "fncSetTitle", new Object[] { title });
            if (DebugLog.enabled)
                System.out.println("setTitle:" + title);
        } catch (Exception ex) {
            if (DebugLog.enabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Strips user info from sWUS before it reaches page script. A null applet, URL or callback
     * name makes the call a no-op.
     */
    public static void setUnloadHandler(JApplet applet, String sWUS, String sCallback) {
        try {
            // strip the user info from the URL
            sWUS = HttpUtils.getUrlWithoutUserInfo(sWUS);
            if (applet == null || sWUS == null || sCallback == null)
                return;

            callJavaScript(applet, "fncsetunload", new Object[] { sWUS, sCallback });
            if (DebugLog.enabled) {
                System.out.println("JS::fncsetunload(" + sWUS + "," + sCallback + ")");
            }
        } catch (Exception ex) {
            if (DebugLog.enabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Works through JSObject by reflection: getWindow(applet) yields the page window, on which
     * call(fnc, args) is invoked. A failure inside the call arrives as InvocationTargetException
     * and is rethrown. Any other exception, such as an absent JSObject class, is logged and null
     * is returned.
     */
    public static Object callJavaScript(JApplet applet, String fnc, Object[] args) throws InvocationTargetException {
        if (DebugLog.enabled) {
            System.out.println("callJavaScript: " + fnc + " " + applet.hashCode() + " " + applet.isActive());

            if (args != null)
                for (int i = 0; i < args.length; i++)
                    System.out.println("args[" + i + "]=" + args[i]);
        }
        Object ret = null;

        try {
            Class jsObjectClass = Class.forName("netscape.javascript.JSObject");
            if (DebugLog.enabled)
                System.out.println("getClass");

            // Class objects are cached in static fields after first use. loadClassOrFail turns a
            // missing class into NoClassDefFoundError, an Error that escapes the catch below.
            Method getWindow = jsObjectClass.getDeclaredMethod("getWindow", new Class[] { appletClass == null ? (appletClass = loadClassOrFail("java.applet.Applet"))
                    : appletClass });
            if (DebugLog.enabled)
                System.out.println("getWindow");

            Object win = getWindow.invoke(null, new Object[] { applet });
            if (DebugLog.enabled)
                System.out.println("getJsObject");

            Method method = jsObjectClass.getDeclaredMethod("call", new Class[] { stringClass == null ? (stringClass = loadClassOrFail("java.lang.String")) : stringClass,
                    objectArrayClass == null ? (objectArrayClass = loadClassOrFail("[Ljava.lang.Object;")) : objectArrayClass });
            if (DebugLog.enabled)
                System.out.println("getMethod");

            // The varargs invoke passes fnc and args as the two parameters of call(String,
            // Object[]).
            ret = method.invoke(win, fnc, args);
            if (DebugLog.enabled)
                System.out.println("invoke end");
        } catch (Exception exc) {
            if (exc instanceof InvocationTargetException) {
                InvocationTargetException rExc = (InvocationTargetException) exc;
                if (DebugLog.enabled) {
                    rExc.getTargetException().printStackTrace();
                }
                throw rExc;
            } else {
                if (DebugLog.enabled) {
                    exc.printStackTrace();
                }
            }
        }

        if (DebugLog.enabled)
            System.out.println("callJavaScript return : " + ret);
        return ret;
    }

    public void showDocument(String sPath) {
    }

    public void openWindowAt(String title, String caption, Point p, Dimension d) {
    }

    public Class loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    public void showMessage(String msg) {
    }

    public void setHelpFile(String helpID) {
    }

    public void setOption(String section, boolean isOn) {
    }

    public void setTemplate(String tempName) {
    }

    public boolean isRunning() {
        return false;
    }

    /**
     * Each call starts a new thread to run the popup work, so the caller does not wait for it.
     */
    public void showPopup(Component com, int x, int y) {
        (new Thread(new ComponentRunnable(this, com, x, y))).start();
    }

    public void showPopupAt(Component invoker, int helpId) {
        (new Thread(new ComponentRunnable(this, invoker, helpId))).start();
    }

    public void setLocale(String sLocale) {
    }

    /**
     * Directory queries delegate to the platform-specific SystemEnv chosen when that class loads.
     */
    public String getHomeDirectory() {
        return SystemEnv.getCurrent().getHomeDirectory();
    }

    public String getTempDirectory() {
        return SystemEnv.getCurrent().getPackageDirectory();
    }

    public String getUserDirectory() {
        return SystemEnv.getCurrent().getUserConfigDirectory();
    }

    public String getAppDirectory() {
        return System.getProperty("user.home");
    }

    public String getVersion() {
        return SystemEnv.getCurrent().getTempDirectory();
    }

    public String getLanguage() {
        return SystemEnv.getCurrent().getTemplatesDirectory();
    }

    public String getPlatformName() {
        return null;
    }

    public String getSessionName() {
        return SystemEnv.getCurrent().getUserConfigDirectory();
    }

    public void addDocumentListener(Callback documentListener) {
    }

    public void removeDocumentListener(Callback documentListener) {
    }

    public void addPropertyListener(Task propertyEntity) {
    }

    public void removePropertyListener(Task propertyEntity) {
    }

    public void openUrl(URL url) {
    }

    public String getProperty(String key) {
        return System.getProperty(key);
    }

    public String getDocumentName() {
        return "";
    }

    public void saveSettings() {
    }

    public String getLastOpenedFile() {
        return "TTTTT";
    }

    public String[] getRecentFiles() {
        return null;
    }

    public boolean confirmClose(boolean status) {
        return status;
    }

    public boolean confirmSave(boolean status) {
        return status;
    }

    public boolean confirmOverwrite(boolean status) {
        return status;
    }

    public void setDebugMode(boolean status) {
    }

    public void setFullScreen(boolean status) {
    }

    public void setBusy(boolean status) {
    }

    public void setOnline(boolean isOnline) {
    }

    public Point getStoredLocation(String id) {
        return new Point(0, 0);
    }

    public boolean isOnline() {
        return true;
    }

    public void setMenuBar(JMenuBar menu) {
    }

    /**
     * Works like findOpenableDocument but without the canOpen check: returns the first active
     * host's document that is an Application, or null.
     */
    public Application getFirstActiveDocument() {
        Application application = null;

        for (Enumeration e = appletDocuments.keys(); e.hasMoreElements();) {
            JApplet activeApplet = (JApplet) e.nextElement();
            if (activeApplet.isActive()) {
                Object document = appletDocuments.get(activeApplet);
                if (document instanceof Application) {
                    application = (Application) document;
                    break;
                }
            }
        }

        return application;
    }

    public Application getDocumentAt(int index) {
        // The index follows initApplication order. A bad index throws
        // ArrayIndexOutOfBoundsException, and a document that is not an Application throws
        // ClassCastException.
        return (Application) openDocuments.get(index);
    }

    public Application getDocumentNamed(String fName) {
        return null;
    }

    public Application getDocumentIndexed(int index) {
        return null;
    }

    /**
     * Wraps the checked ClassNotFoundException in an Error so the call can sit inside an
     * expression.
     */
    static Class loadClassOrFail(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
