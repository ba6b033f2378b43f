/*
 * Stand-in for a web page in a browser's Java plug-in: the AppletStub and AppletContext of the
 * applets it carries. It hosts applets on one page with a code base, tells them whether they are
 * active, and prints the pages that the applets ask it to show (showDocument) and their status text.
 * Page scripts are reached through the stand-in netscape.javascript.JSObject beside it.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class BrowserHost implements AppletStub, AppletContext {
    private final URL codeBase;
    private final Vector applets = new Vector();
    private final Hashtable streams = new Hashtable();
    private boolean active = true;

    public BrowserHost(URL codeBase) {
        this.codeBase = codeBase;
    }

    /** Puts the applet on this page, as the plug-in does before calling its init. */
    public void load(Applet applet) {
        applet.setStub(this);
        applets.add(applet);
    }

    /** The plug-in makes a page's applets inactive when the user leaves the page. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return null;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return applets.elements();
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("BrowserHost.showDocument " + target + " " + url);
    }

    public void showStatus(String status) {
        System.out.println("BrowserHost.showStatus " + status);
    }

    public void setStream(String key, InputStream stream) {
        if (stream == null)
            streams.remove(key);
        else
            streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return (InputStream) streams.get(key);
    }

    public Iterator getStreamKeys() {
        return streams.keySet().iterator();
    }
}
