package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import app.ui.Applet_quinielas;

/**
 * Stand-in for the browser's applet host that loaded app.ui.Applet_quinielas
 * (no registry serves one for Java 17). It creates the applet, gives it a stub
 * whose code base is a file: URL of the install folder named on the command
 * line (no parameters, always active) and a context whose showDocument opens
 * the page with java.awt.Desktop where that works, else logs its URL; then it
 * calls init(). Nothing more: the applet opens its own main window.
 */
public class AppletHost implements AppletStub, AppletContext {

    private final URL codeBase;
    private final Applet applet;

    AppletHost(URL codeBase, Applet applet) {
        this.codeBase = codeBase;
        this.applet = applet;
    }

    public static void main(String[] args) throws MalformedURLException {
        if (args.length != 1) {
            System.err.println("usage: AppletHost <install folder>");
            return;
        }
        URL codeBase = new File(args[0]).getAbsoluteFile().toURI().toURL();
        Applet_quinielas applet = new Applet_quinielas();
        applet.setStub(new AppletHost(codeBase, applet));
        applet.init();
    }

    // AppletStub

    public boolean isActive() {
        return true;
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

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url);
        try {
            if (Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(url.toURI());
            }
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void showStatus(String status) {
        System.out.println(status);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
