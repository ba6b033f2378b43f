/*
 * Opens paths and URLs, composes mail, and adjusts desktop or JVM settings by launching external
 * programs chosen per platform. open() sends its argument down one of three routes: a Windows
 * shortcut file, a URL, or an existing file. URLs then pass through openUrl's applet and platform
 * branches, and some of these end in openBrowser. openBrowser tries the browser commands detected
 * once at class load. composeMail loads a native library once on Windows, runs a mail client
 * elsewhere, and can fall back to a mailto URL. The token helpers use a reserved-character string
 * built in a static block.
 */
package com.tf.common.util;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.AppEnvironment;
import com.tf.common.manager.AppletManager;
import com.tf.common.manager.SystemEnv;
import com.tf.common.security.TFAclManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Contains useful methods for retrieving information on the system and/or environment.
 */
public class TFSystemUtil {

    /**
     * Set only after a load succeeds; a failed load leaves it false, so every later mail call
     * tries to load the library again.
     */
    private static boolean mailLibLoaded = false;
    /**
     * Read once at class load; a null value skips the load attempt from the package directory.
     */
    private static final String packageDirectory = SystemEnv.getCurrent().getPackageDirectory();

    public static final boolean open(String cmd)throws MalformedURLException, IOException {
        // Permission is read on each call; levels 2 and 4 report success without opening anything.
        int access = TFAclManager.getAclManager().getPermission("hyperlink.open");
        // hyperlinks are not opened for these access levels
        if ((access == 2) || (access == 4)) {
            return true;
        }

        if (DebugLog.enabled) {
            DebugLog.log("[TFSystemUtil].open(" + cmd + ")");
        }
        // On Windows a colon as the second character marks a drive path such as "C:\a.doc". It is
        // handled as a shortcut before the colon can be read as a URL scheme.
        if (cmd.length() > 2 && cmd.charAt(1) == ':' && PlatformUtil.isWindows()) {
            return openUrlShortcut(cmd);
        }

        // A string with a colon is tried as a URL first; if its scheme is not recognised, the
        // string falls through and is treated as a file path.
        if (cmd.indexOf(':') != -1) {
            try {
                URL url = new URL(cmd);
                return openUrl(url);
            } catch (MalformedURLException e) {
                // do nothing
            }
        }

        File file = new File(cmd);
        if (file.exists()) {
            if (PlatformUtil.isWindows()) {
                return openUrlShortcut(file.getCanonicalPath());
            } else {
                if (DebugLog.enabled) {
                    DebugLog.log("[TFSystemUtil].open() " + file.toURL());
                }

                // The "java.version.applet" system property marks applet mode; a Mac outside it
                // opens the canonical path with the open command.
                if (PlatformUtil.isMac() && !Boolean.getBoolean("java.version.applet")) {
                    return openWithMacOpen(file.getCanonicalPath());
                } else {
                    return openUrl(file.toURL());
                }
            }
        } else {
            if (DebugLog.enabled) {
                DebugLog.log("[TFSystemUtil].open() " + file + " not exists");
            }
            return false;
        }
    }

    private static final boolean openUrl(URL url) throws IOException {
        // In applet mode a Mac still uses the open command. Other platforms show the URL in a new
        // window through the active applet's context and return true even if that throws. When the
        // environment is not an AppletManager, control falls through to the platform switch.
        if (Boolean.getBoolean("java.version.applet")) {
            if (PlatformUtil.getPlatform() == PlatformUtil.PLATFORM_MAC) {
                return openWithMacOpen(url.toString());
            } else {
                AppEnvironment appEnv = AppEnvironment.getInstance();
                if (appEnv instanceof AppletManager) {
                    AppletManager appManager = (AppletManager) appEnv;
                    try {
                        appManager.getActiveApplet().getAppletContext().showDocument(url, "_blank");
                    } catch (Throwable t) {
                        if (DebugLog.enabled) {
                            t.printStackTrace();
                        }
                    }
                    return true;
                }
            }
        }

        // Each platform case returns on its own; a platform matching no case gives false.
        switch (PlatformUtil.getPlatform()) {
        case PlatformUtil.PLATFORM_WINDOWS:

            return openWithWindowsShell(url.toString());

        case PlatformUtil.PLATFORM_MAC:

            return openWithMacOpen(url.toString());

        case PlatformUtil.PLATFORM_LINUX:

            // One Linux variant picks a program by URL scheme; other Linux systems use
            // openBrowser, where an IOException turns into false.
            if (PlatformUtil.isHancomLinux()) {
                return openMailOrBrowser(url.toString());
            }

            try {
                openBrowser(url.toString());
                return true;
            } catch (IOException e) {
                if (DebugLog.enabled) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return false;
    }

    private static void openWithNsLauncher(String attachment) {
        try {
            String[] cmdString = new String[3];
            cmdString[0] = "nslauncher";
            cmdString[1] = "-compose";
            // The attachment is wrapped in quotes inside a single argv element; no shell is
            // involved, so the quotes reach the program as written.
            cmdString[2] = "attachment=\"'" + attachment + "'\"";
            if (DebugLog.enabled) {
                DebugLog.log("[TFSystemUtil].openWithNSlaucher(" + attachment + ") cmdString=" +
                        cmdString[0] + ' ' + cmdString[1] + ' ' + cmdString[2]);
            }
            // The launched process is not awaited; only a failure to start it is caught.
            TFSystemUtil.execute(cmdString);
        } catch (IOException e) {
            if (DebugLog.enabled) {
                e.printStackTrace();
            }
        }
    }

    private static boolean openMailOrBrowser(String arg) throws IOException {
        String command[] = null;

        // mailto: URLs go to a mail client and anything else to a browser; true is returned as
        // soon as the process starts, whatever it later does.
        if (arg.startsWith("mailto:")) {
            command = new String[] {
                    "kmail", arg
            };
        } else {
            command = new String[] {
                    "firefox", arg
            };
        }

        TFSystemUtil.execute(command);
        return true;
    }

    private static boolean openWithMacOpen(String arg) throws IOException {
        // Only Mac OS X is handled; an older Mac OS returns false without launching anything.
        if (PlatformUtil.isMacOsX()) {
            TFSystemUtil.execute(new String[] {
                "open", arg
            });
            return true;
        }

        if (DebugLog.enabled) {
            DebugLog.log("Unsupported Mac OS");
        }

        return false;
    }

    /**
     * The array form passes each element as one argument without a shell, so paths containing
     * spaces stay intact.
     */
    private static Process execute(String[] cmd) throws IOException {
        return Runtime.getRuntime().exec(cmd);
    }

    private static boolean openUrlShortcut(String fileName) throws IOException {

        // Writes a temporary Internet-shortcut file that points at the target and hands it to the
        // Windows URL handler. The result is true only when the handler exits with code 0.
        File tempShortcutFile = File.createTempFile("OpenInBrowser", ".url").getCanonicalFile();
        // Deleted only when the JVM exits, because the handler may still read the file after this
        // method returns.
        tempShortcutFile.deleteOnExit();
        PrintWriter out = new PrintWriter(new FileWriter(tempShortcutFile));
        out.println("[InternetShortcut]");
        out.println("URL=" + fileName);
        out.close();

        Process p = execute(new String[] {
                "rundll32", "url.dll,FileProtocolHandler", tempShortcutFile.getCanonicalPath()
        });
        try {
            p.waitFor();
        } catch (InterruptedException ex) {
            // do nothing.
        }
        return p.exitValue() == 0;
    }

    private static boolean openWithWindowsShell(String arg) throws IOException {

        // Both recognised Windows families run the same handler command; any other Windows version
        // returns false.
        if (PlatformUtil.isWindows9x()) {
            TFSystemUtil.execute(new String[] {
                    "rundll32", "url.dll,FileProtocolHandler", arg
            });
            return true;
        }

        if (PlatformUtil.isWindowsNtOrXp()) {
            TFSystemUtil.execute(new String[] {
                    "rundll32", "url.dll,FileProtocolHandler", arg
            });
            return true;
        }

        if (DebugLog.enabled) {
            DebugLog.log("Unknown Windows OS");
        }

        return false;
    }

    public static final void sendFileByMail(File file) throws IOException {
        // Passes no recipient and no subject; on platforms that reach the mailto fallback in
        // composeMail, a null recipient means nothing happens there.
        TFSystemUtil.composeMail(null, null, null, file.getCanonicalPath());
    }

    public static final void sendMail(String address, String subject, File file) throws IOException {
        TFSystemUtil.composeMail(address, subject, null, file.getCanonicalPath());
    }

    private static final void composeMail(String to, String subject, String body, String attachment)
                        throws IOException {
        // Tried in order: on Windows, native mail on a separate thread; on Mac OS X, the Mail
        // application; on one Linux variant, its launcher; on other Linux, a probe for two mail
        // clients. Whatever does not return falls through to a mailto URL, and that URL is built
        // only when a recipient is given.
        if (PlatformUtil.isWindows()) {
            if (mailLibLoaded == false) {
                // The full path in the package directory is tried first, then the library search
                // path. If both fail the flag stays false, but the mail thread is still started
                // below.
                if (packageDirectory != null) {
                    String fullPathLibname = ClassFlagUtil.joinPath(packageDirectory, "Win32MailMessage.dll");
                    try {
                        System.load(fullPathLibname);
                        if (DebugLog.enabled) {
                            DebugLog.log(fullPathLibname + " loaded!");
                        }
                        mailLibLoaded = true;
                    } catch (Throwable t) {
                        if (DebugLog.enabled) {
                            DebugLog.log(fullPathLibname + " load failed");
                        }
                    }
                }

                if (mailLibLoaded == false) {
                    try {
                        System.loadLibrary("Win32MailMessage");
                        if (DebugLog.enabled) {
                            DebugLog.log("Loaded Win32MailMessage.dll at Work Dir or System Dir");
                        }
                        mailLibLoaded = true;
                    } catch (Throwable t) {
                        if (DebugLog.enabled) {
                            DebugLog.log("Load Win32MailMessage.dll with Work Dir or System Dir failed");
                        }
                    }
                }
            }

            try {
                // Mail is handed to a new thread so the caller does not block on it.
                new Thread(new MailTask(subject, body, attachment)).start();
                return;
            } catch (UnsatisfiedLinkError ule) {
                // can not send email
                return;
            }

        } else if (PlatformUtil.isMacOsX()) {

            // Only the attachment is passed to the Mail application; recipient and subject are not
            // used on this path.
            execute(new String[] {
                    "open", "-a", "/Applications/Mail.app", attachment
            });
            return;
        } else if (PlatformUtil.isLinspire()) {

            openWithNsLauncher(attachment);
            if (DebugLog.enabled) {
                DebugLog.log("[TFSystemUtil].open(,,," + attachment + ") failed " + "attachment=" + attachment);
            }
            return;
        } else if (PlatformUtil.isLinux()) {
            if (DebugLog.enabled) {
                DebugLog.log("[TFSystemUtil].open(,,," + attachment + ") not a hancom linux");
            }
            // which exits with 0 when the program is on the PATH. The first client found is used
            // and the method returns.
            Process is = Runtime.getRuntime().exec("which kmail");
            try {
                if (is.waitFor() == 0) {
                    if (DebugLog.enabled) {
                        DebugLog.log("[TFSystemUtil].open(,,,) open with kmail");
                    }
                    // Without a recipient only the attachment is passed; with one, the subject
                    // (empty when null) and the recipient are added.
                    execute(to == null ? new String[] {
                            "kmail", "--attach", attachment
                    } : new String[] {
                            "kmail", "--subject", subject == null ? "" : subject, "--attach", attachment, to
                    });
                    return;
                }
            } catch (InterruptedException ex) {
                // do nothing.
            }
            is = Runtime.getRuntime().exec("which thunderbird");
            try {
                if (is.waitFor() == 0) {
                    if (DebugLog.enabled) {
                        DebugLog.log("[TFSystemUtil].open(,,,) open with thunderbird");
                    }
                    execute(new String[] {
                            "thunderbird", "-compose", (to == null ? "" : "to='" + to + "',")
                                    + (subject == null ? "" : "subject='" + subject + "',") + "attachment='file://" + attachment + "'"
                    });
                    return;
                }
            } catch (InterruptedException ex) {
                // do nothing.
            }
        }

        // Reached on Linux when neither client is found or a wait is interrupted, and on platforms
        // matching no branch above.
        if (to == null) {
            return;
        }

        if (subject == null) {
            subject = "";
        }

        // Trace: subject "S" with a null body gives "subject=S&body=", then "?subject=S&body=", so
        // the URL is "mailto:T?subject=S&body=". An empty subject with a null body gives plain
        // "mailto:T".
        if (subject != null && !subject.equals("")) {
            if (body == null) {
                body = "";
            }
            body = "subject=" + subject + "&body=" + body;
        } else {
            if (body == null) {
                body = "";
            } else if (!body.equals("")) {
                body = "body=" + body;
            }
        }

        if (to == null) {
            to = "";
        }

        if (body != null && !body.equals("")) {
            body = "?" + body;
        } else {
            body = "";
        }

        // Goes through openBrowser, which percent-encodes characters outside its allowed set
        // before launching.
        openBrowser("mailto:" + to + body);
    }

    /**
     * Bound to the library loaded in composeMail; calling it before that library loads throws
     * UnsatisfiedLinkError.
     */
    private static native boolean MAPISendMail(String subject, String body, String attachment);

    /**
     * Returns a string of characters that are not allowed in a token.
     * 
     * @return The reserved characters.
     */
    public static final String getReservedChars() {
        return reservedChars;
    }

    /**
     * Strips the given string of all characters not allowed in a token.
     * 
     * @param text
     *            The original string.
     * @return A copy of the input string with the reserved characters removed.
     */
    public static final String removeReservedChars(String text) {
        if (text == null) {
            return null;
        }

        // Reserved characters act as delimiters, so joining the tokens drops them; "a/b:c" becomes
        // "abc" on every platform, since both lists contain '/' and ':'. The final trim removes
        // surrounding spaces, which are not reserved.
        StringTokenizer tok = new StringTokenizer(text, getReservedChars());
        StringBuffer strb = new StringBuffer();
        while (tok.hasMoreTokens()) {
            strb.append(tok.nextToken());
        }

        return strb.toString().trim();
    }

    /**
     * Returns true
     * <UL>
     * <LI>if the given string is a valid single token, i.e. a token that includes no reserved characters.
     * </UL>
     */
    public static final boolean isSingleToken(String text) {

        // Returns true when splitting at reserved characters leaves exactly one token. A string
        // made only of reserved characters makes nextToken throw, which gives false.
        if ((text == null) || (text.length() == 0))
            return false;

        StringTokenizer tok = new StringTokenizer(text, getReservedChars());
        try {
            tok.nextToken();
        } catch (Exception e) {
            return false;
        }

        return !tok.hasMoreTokens();
    }

    /** Control characters that must be avoided. */
    private static final String controlChars;

    /** Characters that must be avoided. */
    private static final String reservedChars;
    static {
        // Characters 0 to 31 come first, so controlChars is exactly that prefix of reservedChars.
        // Platform file-name characters follow, plus "+@#%" for one install type.
        StringBuffer sb = new StringBuffer(20);
        for (char c = 0; c <= 31; ++c) {
            sb.append(c);
        }
        controlChars = sb.toString();

        if (PlatformUtil.isWindows()) {
            sb.append("\\?|><:/*\"");
        } else {
            sb.append("<>:\"/\\|~?*");
        }

        if (PlatformUtil.isInstallTypeTwo()) {
            sb.append("+@#%");
        }

        reservedChars = sb.toString();
    }

    /**
     * Used when the property is missing or negative.
     */
    private static final Integer defaultMultiClickTime = new Integer(600);

    /**
     * Initialize multiClickTime
     */
    public static final void initMultiClickTime() {
        // Integer.getInteger reads a system property and yields null when it is absent or not a
        // number, so both cases fall back to 600.
        Integer td = Integer.getInteger("tfo.multiclicktime");
        if ((td == null) || (td.intValue() < 0)) {
            td = defaultMultiClickTime;
        }

        setMultiClickTime(td.intValue());
    }

    public static void setMultiClickTime(int td) {
        // Only on Linux: the time is written as an X resource line to a temporary file and merged
        // with xrdb. Other platforms do nothing. I/O errors are printed, not thrown.
        if (PlatformUtil.isLinux()) {
            try {
                File file = File.createTempFile("tfo", null);
                FileOutputStream fos = new FileOutputStream(file);

                fos.write(("*multiClickTime: \t" + td + "\n\n").getBytes());
                fos.flush();
                fos.close();

                Process proc = TFSystemUtil.execute(new String[] {
                        "xrdb", "-merge", file.getAbsolutePath()
                });
                try {
                    // The file is kept until xrdb has read it; deletion is only scheduled for JVM
                    // exit.
                    proc.waitFor();
                } catch (InterruptedException e) {
                    // ignorable
                }
                file.deleteOnExit();
                if (DebugLog.enabled) {
                    DebugLog.log("xrdb -merge " + file.getAbsolutePath());
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A list of available browser commands, each taking the URL as {0}.
     */
    public static String[] browserCommands = detectBrowserCommands();

    /**
     * Detects the available browser launch commands.
     * 
     * @return The browser launch commands, or null if none was found
     */
    private static String[] detectBrowserCommands() {
        // Windows gets one fixed handler command; a Mac gets "open" only if which finds it. Other
        // systems probe each browser in a fixed order, which becomes the order openBrowser tries
        // them. The result is null when nothing is found. This runs external which processes
        // during class loading.
        if (System.getProperty("os.name").startsWith("Windows")) {
            return new String[] {
                "rundll32 url.dll,FileProtocolHandler {0}"
            };
        }

        if (System.getProperty("os.name").startsWith("Mac")) {
            Vector v = new Vector();
            try {
                if (Runtime.getRuntime().exec("which open").waitFor() == 0) {
                    v.add("open {0}");
                }
            } catch (IOException err) {
            } catch (InterruptedException errr) {
            }

            if (v.size() == 0) {
                return null;
            } else {
                return (String[]) v.toArray(new String[0]);
            }
        }

        // assume Unix
        Vector v = new Vector();
        // Firefox
        try {
            if (Runtime.getRuntime().exec("which firefox").waitFor() == 0) {
                v.add("firefox {0}");
            }
        } catch (IOException err) {
        } catch (InterruptedException errr) {
        }
        // FireBird
        try {
            if (Runtime.getRuntime().exec("which firebird").waitFor() == 0) {
                v.add("firebird {0}");
            }
        } catch (IOException err) {
        } catch (InterruptedException errr) {
        }
        // Mozilla
        try {
            if (Runtime.getRuntime().exec("which mozilla").waitFor() == 0) {
                v.add("mozilla {0}");
            }
        } catch (IOException err) {
        } catch (InterruptedException errr) {
        }
        // Opera
        try {
            if (Runtime.getRuntime().exec("which opera").waitFor() == 0) {
                v.add("opera {0}");
            }
        } catch (IOException err) {
        } catch (InterruptedException errr) {
        }
        // Galeon
        try {
            if (Runtime.getRuntime().exec("which galeon").waitFor() == 0) {
                v.add("galeon {0}");
            }
        } catch (IOException err) {
        } catch (InterruptedException errr) {
        }
        // Konqueror
        try {
            if (Runtime.getRuntime().exec("which konqueror").waitFor() == 0) {
                v.add("konqueror {0}");
            }
        } catch (IOException err) {
        } catch (InterruptedException errr) {
        }
        // Netscape
        try {
            if (Runtime.getRuntime().exec("which netscape").waitFor() == 0) {
                v.add("netscape {0}");
            }
        } catch (IOException err) {
        } catch (InterruptedException errr) {
        }
        // Lynx
        try {
            // The text browser is listed only when both the terminal program and the browser are
            // found.
            if (Runtime.getRuntime().exec("which xterm").waitFor() == 0 && Runtime.getRuntime().exec("which lynx").waitFor() == 0) {
                v.add("xterm -e lynx {0}");
            }
        } catch (IOException err) {
        } catch (InterruptedException errr) {
        }

        // make Vector into an array
        if (v.size() == 0) {
            return null;
        } else {
            return (String[]) v.toArray(new String[0]);
        }
    }

    /**
     * Opens the given URL in the default browser
     * 
     * @param url
     *            The URL to open
     */
    public static final void openBrowser(String url) throws IOException {

        // With no commands, a Mac first calls NSWorkspace.openURL through reflection, loading from
        // the system Java directory when the class file is there. It then tries MRJFileUtils.
        // Success on either returns; otherwise an IOException is thrown. Other systems throw "no
        // command".
        if ((browserCommands == null) || (browserCommands.length == 0)) {
            if (System.getProperty("os.name").startsWith("Mac")) {
                boolean found = false;
                try {
                    Class nsWorkspaceCls = null;
                    File cacFile = new File("/System/Library/Java/com/apple/cocoa/application/NSWorkspace.class");
                    if (cacFile.exists()) {
                        URL[] urls = { new File("/System/Library/Java").toURL() };
                        URLClassLoader cacLoader = new URLClassLoader(urls);
                        nsWorkspaceCls = Class.forName("com.apple.cocoa.application.NSWorkspace", true, cacLoader);
                    } else {
                        nsWorkspaceCls = Class.forName("com.apple.cocoa.application.NSWorkspace");
                    }

                    Class[] types = {};
                    Method sWorkspace = nsWorkspaceCls.getMethod("sharedWorkspace", types);
                    Object nsWorkspace = sWorkspace.invoke(null, new Object[] {});

                    Class[] types2 = { Class.forName("java.net.URL") };
                    Method openURL = nsWorkspaceCls.getMethod("openURL", types2);
                    Object result = openURL.invoke(nsWorkspace, new Object[] { new java.net.URL(url) });
                    // A false result from openURL leaves found unset, so the second class is
                    // tried.
                    found = ((Boolean)result).booleanValue();
                } catch (Exception e) {
                    // if this fails, MRJFileUtils.openURL(java.lang.String) is tried below
                }

                if (!found) {
                    try {
                        Class mrjFileUtilsCls = Class.forName("com.apple.mrj.MRJFileUtils");

                        Class[] types = { Class.forName("java.lang.String") };
                        Method openURL = mrjFileUtilsCls.getMethod("openURL", types);
                        openURL.invoke(null, new Object[] { url });
                        found = true;
                    } catch (Exception e) {
                        if (DebugLog.enabled) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!found) {
                    throw new IOException(url + " failed");
                }

                return;
            }

            throw new IOException("no command");
        }
        // validates the URL
        new URL(url);
        StringBuffer urlBuffer = new StringBuffer(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Each character outside this set is encoded per code point as UTF-8 percent escapes:
            // a space gives "%20", and U+00E9 gives bytes C3 A9, so "%c3%a9" in lowercase hex. '%'
            // itself is kept, so existing escapes are not encoded twice.
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' ||
                        c == ':' || c == '&' || c == '@' || c == '/' || c == '?' || c == '%' || c == '+' || c == '=' ||
                        c == '#' || c == '-' || c == '\\')) {
                String character = url.substring(i, url.offsetByCodePoints(i, 1));
                // A surrogate pair is taken as one code point, so i skips its second char.
                i += character.length() - 1;
                byte[] bytes = character.getBytes("UTF-8");
                for (int j = 0; j < bytes.length; j++) {
                    int replacement = bytes[j] & 0xff;
                    // Bytes below 0x10 get a leading zero, so a tab (0x09) becomes "%09" rather
                    // than "%9".
                    if (replacement < 0x10) {
                        urlBuffer.append("%0" + Integer.toHexString(replacement));
                    } else {
                        urlBuffer.append("%" + Integer.toHexString(replacement));
                    }
                }
            } else {
                urlBuffer.append(c);
            }
        }
        url = urlBuffer.toString();

        boolean launched = false;
        Process process = null;
        int exitCode;
        try {
            // Commands are tried in order until one exits with 0. After about two seconds,
            // exitValue throws IllegalThreadStateException if the process is still running. That
            // exception is caught outside the loop and ends the method normally, so a running
            // browser counts as success. A non-zero exit moves on to the next command.
            for (int i = 0; i < browserCommands.length && !launched; i++) {
                try {
                    String[] args = { url };
                    // exec(String) splits the command at whitespace; the encoded URL has no
                    // spaces, so it stays a single argument.
                    String command = MessageFormat.format(browserCommands[i], (Object[])args);
                    process = Runtime.getRuntime().exec(command);
                    for (int j = 0; j < 2; ++j) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // ignored
                        }
                    }
                    exitCode = process.exitValue();
                    if (exitCode == 0) {
                        launched = true;
                    }
                } catch (IOException e) {
                    if (DebugLog.enabled) {
                        e.printStackTrace();
                    }
                }
            }
            if (!launched) {
                throw new IOException("command failed");
            }
        } catch (IllegalThreadStateException itse) {
            // the browser process is still running
        }
    }
    
    //Modify the 'deployment.properties' file next to the deployment extension directory to increase JRE heap size.
    public static void ensureHeapSize(int targetMemSize){
    	// Maximum heap in MB. For a 512 MB target the threshold is 460.8, so a 256 MB heap
    	// triggers the update and a 480 MB heap does not.
    	int currentMemSize = (int)(Runtime.getRuntime().maxMemory()/1024/1024);
    	double factor = targetMemSize*0.9;
    	if( currentMemSize < factor ){
    		String userHome = System.getProperty("deployment.user.extdir");
    		// set only under the Java Plug-in or Web Start, which own deployment.properties
    		if (userHome == null)
    			return;
			File uhFile = new File(userHome);
			// deployment.properties is looked up in the parent of the extension directory.
			String propFileName = uhFile.getParent()+"/deployment.properties"; 
			Properties props = new Properties();
			
			try{
				// The file must already exist; if it does not, the exception is printed and
				// nothing is written.
				FileInputStream fis = new FileInputStream(propFileName);
				props.load(fis);
				fis.close();
				replaceHeapArgs(props, targetMemSize);
				FileOutputStream fos = new FileOutputStream(propFileName);
				props.store(fos, "TFO");
				fos.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
    	}
    }
    
    private static void replaceHeapArgs(Properties props, int targetMemSize){
    	// Each key that starts with "deployment.javapi" and ends with "args" is replaced by a
    	// single -Xmx option, so a 512 target gives "-Xmx512m" and the key's previous arguments
    	// are dropped.
    	for (Enumeration e = props.keys() ; e.hasMoreElements() ;) {
     		String key = e.nextElement().toString();
     		if ( key.startsWith("deployment.javapi") &&
     			 key.endsWith("args")){
     			props.put(key, "-Xmx" + targetMemSize + "m");
     		}
     	}
    }

    public static void main(String[] args) throws Exception {
        openWithWindowsShell("http://office.example");

    }

    /**
     * Thin package-level wrapper around the native call; it throws UnsatisfiedLinkError if the
     * mail library has not been loaded.
     */
    static boolean sendMapiMail(String subject, String body, String attachment) {
        return MAPISendMail(subject, body, attachment);
    }
}
