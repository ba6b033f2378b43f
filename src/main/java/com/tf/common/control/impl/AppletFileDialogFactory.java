/*
 * Builds Swing file and directory choosers for an applet setting, each backed by a FileSystemView
 * that is either a CustomFileDialogFileSystemView wrapping the platform's default view or, if that
 * cannot be built, the default view itself. In the nos variant a "connecting" splash window is
 * shown while the view is built, and then either handed to the custom view or closed. When the
 * view is custom, the chooser's own FileView is wrapped in a CustomFileDialogFileView that falls
 * back to the original view. Static helpers show loading and saving splash windows of the same
 * layout, and closeWindow removes them.
 */
package com.tf.common.control.impl;

import com.tf.common.swing.SwingUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.io.custom.CustomFileSystem;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

public class AppletFileDialogFactory implements FileDialogFactory.TFFileDialogFactory {
    /**
     * Read once, when the class loads; Boolean.getBoolean is true only when the system property
     * "tfo.common.fd.verbose" equals "true", ignoring case.
     */
    private static boolean verbose = Boolean.getBoolean("tfo.common.fd.verbose");
    static boolean isVerbose() {
        return verbose;
    }
 
    /**
     * A null parent gets JOptionPane's shared root frame as its root. Any failure while building the
     * custom view falls back to the platform's default view, so a dialog is always returned.
     */
    public IFileDialog createFileDialog2(Component parent, String title, int mode) {
        Component root = null;
        FileSystemView fsv = null;
        SplashWindow lightPop = null;

        // With no parent, JOptionPane's shared root frame becomes the owner used for the splash
        // and for the dialog's frame.
        if (parent == null) {
            root = JOptionPane.getRootFrame();
        } 
        else{
            root = SwingUtilities.getRoot(parent);
        }

        // Catching Throwable means a failure while showing the splash or building the view still
        // yields a dialog: the splash is closed here, and the null view is replaced below.
        try {
            if (PlatformUtil.isNosVariant()) lightPop = showConnectingSplash(root);
            fsv = createFileSystemView(parent);
            // The custom view receives the splash so it can take over that window; any other view
            // has the splash closed at once.
            if (PlatformUtil.isNosVariant() && lightPop != null) handOffSplash(fsv,lightPop); 
        } 
        catch (Throwable e1) {
           e1.printStackTrace();
           closeWindow(lightPop);
        }

        if (fsv == null){
            if(verbose){
                System.err.println("========= FileSystemView is null");
            }
            fsv = FileSystemView.getFileSystemView();
        }
        
        SwingFileDialog sfd = new SwingFileDialog(SwingUtil.getFrame(root),fsv,title, mode);
        
        // Only a custom view gets the wrapping FileView; the chooser's existing view is passed in
        // as the delegate for files that are not custom file objects.
        if (fsv instanceof CustomFileDialogFileSystemView) {
            if(verbose){
                System.err.println("[AppletFileDialogFactory].createFileDialog(parent,title,save)");
                System.err.println("\t\t\tfsv instanceof CustomFileDialogFileSystemView = true");
            }
            
            FileView view = sfd.getFileView();
            
            if(verbose){
                System.err.println("\t\t\treal FileView : "+view);
            }
            
            CustomFileDialogFileView cfs = new CustomFileDialogFileView(sfd,view);
            
            if(verbose){
                System.err.println("\t\t\tcustomfileview: "+cfs);
            }
            sfd.setFileView(cfs);
        }
        
        // The size comes from the factory defaults and the location is reset to the origin;
        // callers can move or resize the dialog after it is returned.
        sfd.setSize(FileDialogFactory.DEFAULT_WIDTH, FileDialogFactory.DEFAULT_HEIGHT);
        sfd.setLocation(0,0);
        
        File file = fsv != null ? fsv.getDefaultDirectory() : null;
        
        // set current directory to default directory.
        if(!PlatformUtil.isLinux() && file != null){
            sfd.setCurrentDirectory(file);
        }
        
        return sfd;
    }

    /**
     * Walks up getParent() one level per call until it reaches an Applet; returns null for a null
     * component or one that is not inside an applet.
     */
    private static final Applet findApplet(Component c) {
        if (c != null) {
            if (c instanceof Applet) {
                return (Applet) c;
            } else {
                return findApplet(c.getParent());
            }
        };
        return null;
    }

    /***
     * Given a component in the hierarchy of the applet, this method builds
     * a file system view for the environment the applet is running in.
     * If no supportable file system is found, the native view is returned.
     */
    private static FileSystemView createFileSystemView(Component parent) {
        // A null applet here is allowed: getAppletParameter then reads system properties instead.
        Applet currentApplet = findApplet(parent);
        FileSystemView fsv = null;

        try {
            // An IOException from loading the protocols, or an IllegalAccessError, leaves fsv
            // null, and the default view is used below; other throwables reach the caller, whose
            // catch closes the splash.
            CustomFileSystem.loadCustomProtocols();
            if (PlatformUtil.isNosVariant()) {
                // In the nos variant a user name of "guest" (also the default when nothing is set)
                // gets the plain default view; any other name gets a custom view built with that
                // name and the second parameter.
                String uName = getAppletParameter(currentApplet,"tfo-user-name","tfo.online.user","guest");
                if (uName != null && !uName.equals("guest")) {
                    String ticket = getAppletParameter(currentApplet,"tfo-user-ticket","tfo.online.ticket","xxxx");
                    fsv = new CustomFileDialogFileSystemView(FileSystemView.getFileSystemView(),uName,ticket);
                }
                else{
                    fsv = FileSystemView.getFileSystemView();
                }
            }
            else{
                // Outside the nos variant the custom view is always tried, with no user name or
                // second value.
                fsv = new CustomFileDialogFileSystemView(FileSystemView.getFileSystemView(),null,null);
            }
        } catch (IllegalAccessError e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fsv == null) {
            System.err.println("============== can't create CustomFileSystemView");
            fsv = FileSystemView.getFileSystemView();
        }

        return fsv;
    }

    /**
     * Convenience to pull tfo specific appletParameters, otherwise returns reasonable system property.
     * 
     * @param applet
     * @param appletParam
     * @param systemProp
     * @param deflt
     * @return String value from either applet parameter or system property
     */
    private static final String getAppletParameter(Applet applet, String appletParam, String systemProp, String deflt){
        // An applet parameter wins over the system property: when an applet is given, the property
        // is never read. For example, an applet without "tfo-user-name" yields the default "guest"
        // even if "tfo.online.user" is set.
        String value = null;
        if(applet != null){
            value =  applet.getParameter(appletParam);
        }
        else{
            value = System.getProperty(systemProp);
        }
        value = (value != null ? value : deflt);
        return value;
    }

    /**
     * The layout is absolute: the 295x81 window's dark gray background shows as a 2-pixel border
     * around the 291x77 panel placed at (2,2), and the three labels sit at y 12, 30 and 46, each
     * 17 pixels high.
     */
    private static SplashWindow showConnectingSplash(Component c) {
        SplashWindow lightPop = null;
        try
        {
            lightPop = createSplashWindow(c);
            lightPop.setBackground(
                    Color.DARK_GRAY);
            lightPop.setLayout(null);
            Panel p1 = new Panel();
            p1.setSize(291,(81-4));
            p1.setLocation(2, 2);
            p1.setBackground(new Color(235, 232, 215));
            p1.setLayout(null);
            Label l = new Label("Connecting to web folder. Please be patient.");
            l.setFont(new Font("Arial", java.awt.Font.BOLD, 12));
            l.setBackground(new Color(235, 232, 215));
            l.setLocation(20,12);
            l.setSize(280, 17);
            
            Label timeoutHint = createTimeoutHintLabel();
            Label timeoutHint2 = createServerLabel();
            
            p1.add(l);
            p1.add(timeoutHint);
            p1.add(timeoutHint2);
            
            lightPop.add(p1);
            lightPop.setLocationRelativeTo(c); 
            // pack() keeps the size set in the constructor because SplashWindow reports its
            // current size as its preferred size.
            lightPop.pack();
            lightPop.setVisible(true);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Returns null if the window itself could not be created; if a later step fails, the
        // window is returned but may not be visible.
        return lightPop;
    }

    private static SplashWindow createSplashWindow(Component parent) {
        Frame frame = SwingUtil.getFrame(parent);
        
        // The splash needs a Frame owner, so an unowned Frame is created when none can be found
        // from the component.
        if(frame==null) {
        	frame = new Frame();
        }
        
        SplashWindow lightPop = new SplashWindow(frame);
        return lightPop;
    }

    /**
     * Second line of the hint text, placed directly under the first message at y 30;
     * createServerLabel continues it at y 46.
     */
    private static Label createTimeoutHintLabel() {
        
        Label timeoutHint = new Label("It may take 30 seconds or more to connect");
        timeoutHint.setFont(new Font("Arial", java.awt.Font.BOLD, 12));
        timeoutHint.setBackground(new Color(235, 232, 215));
        timeoutHint.setLocation(20,30);
        timeoutHint.setSize(280, 17);
        
        return timeoutHint;
    }
    private static Label createServerLabel() {
        
        Label timeoutHint = new Label("to the server.");
        timeoutHint.setFont(new Font("Arial", java.awt.Font.BOLD, 12));
        timeoutHint.setBackground(new Color(235, 232, 215));
        timeoutHint.setLocation(20,46);
        timeoutHint.setSize(280, 17);
        
        return timeoutHint;
    }

    /**
     * Same layout as the connecting splash with a different first line; callers show it around a
     * load and remove it with closeWindow.
     */
    public static final Window showLoadingSplash(Component c) {
        SplashWindow lightPop = null;
        try
        {
            lightPop = createSplashWindow(c);
            lightPop.setBackground(
                    Color.DARK_GRAY);
            lightPop.setLayout(null);
            Panel p1 = new Panel();
            p1.setSize(291,(81-4));
            p1.setLocation(2, 2);
            p1.setBackground(new Color(235, 232, 215));
            p1.setLayout(null);
            Label l = new Label("Loading from web folder. Please be patient.");
            l.setFont(new Font("Arial", java.awt.Font.BOLD, 12));
            l.setBackground(new Color(235, 232, 215));
            l.setLocation(20,12);
            l.setSize(280, 17);
            
            Label timeoutHint = createTimeoutHintLabel();
            Label timeoutHint2 = createServerLabel();
            
            p1.add(l);
            p1.add(timeoutHint);
            p1.add(timeoutHint2);
            
            lightPop.add(p1);
            lightPop.setLocationRelativeTo(c); 
            lightPop.pack();
            lightPop.setVisible(true);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return lightPop;
    }

    /**
     * Same layout again, with the saving message; pair it with closeWindow.
     */
    public static final Window showSavingSplash(Component c) {
        SplashWindow lightPop = null;
        try
        {
            lightPop = createSplashWindow(c);
            lightPop.setBackground(
                    Color.DARK_GRAY);
            lightPop.setLayout(null);
            Panel p1 = new Panel();
            p1.setSize(291,(81-4));
            p1.setLocation(2, 2);
            p1.setBackground(new Color(235, 232, 215));
            p1.setLayout(null);
            Label l = new Label("Saving to web folder.  Please be patient.");
            l.setFont(new Font("Arial", java.awt.Font.BOLD, 12));
            l.setBackground(new Color(235, 232, 215));
            l.setLocation(20,12);
            l.setSize(280, 17);
            
            Label timeoutHint = createTimeoutHintLabel();
            Label timeoutHint2 = createServerLabel();
            
            p1.add(l);
            p1.add(timeoutHint);
            p1.add(timeoutHint2);
            
            lightPop.add(p1);
            lightPop.setLocationRelativeTo(c); 
            lightPop.pack();
            lightPop.setVisible(true);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return lightPop;
    }

    public static final void closeWindow(Window closeMe){
        // A null window, or one that is not showing, is left untouched and is not disposed.
        if(closeMe != null && closeMe.isShowing()){
            closeMe.setVisible(false);
            closeMe.dispose();
        }
    }

    private static void handOffSplash(FileSystemView fsv, SplashWindow lightPop) {
        // When the view is not custom, the splash has no one to close it later, so it is hidden
        // and disposed here.
        if (fsv != null && fsv instanceof CustomFileDialogFileSystemView) {
            ((CustomFileDialogFileSystemView) fsv).setParentWindow(lightPop);
        }else if(lightPop != null && lightPop.isShowing()){
            lightPop.setVisible(false);
            lightPop.dispose();
        }
    }
    
	/**
	 * Follows the same steps as createFileDialog2, including the splash and the view fallback, but
	 * builds a SwingDirectoryDialog with a fixed 731x435 size.
	 */
	public IDirectoryDialog createDirectoryDialog2(Component parent, String title) {
		
        Component root = null;
        FileSystemView fsv = null;
        SplashWindow lightPop = null;
        
        if (parent == null) {
            root = JOptionPane.getRootFrame();
        } 
        else{
            root = SwingUtilities.getRoot(parent);
        }

        try {
            if (PlatformUtil.isNosVariant()) lightPop = showConnectingSplash(root);
            fsv = createFileSystemView(parent);
            if (PlatformUtil.isNosVariant() && lightPop != null) handOffSplash(fsv,lightPop); 
        } 
        catch (Throwable e1) {
           e1.printStackTrace();
           closeWindow(lightPop);
        }
        
        if (fsv == null){
            if(verbose){
                System.err.println("========= FileSystemView is null");
            }
            fsv = FileSystemView.getFileSystemView();
        }
        
        SwingDirectoryDialog sdd = new SwingDirectoryDialog(SwingUtil.getFrame(root),fsv,title);
        
        if (fsv instanceof CustomFileDialogFileSystemView) {
            if(verbose){
                System.err.println("[AppletFileDialogFactory].createDirectoryDialog(parent,title,save)");
                System.err.println("\t\t\tfsv instanceof CustomFileDialogFileSystemView = true");
            }
            
            FileView view = sdd.getFileView();
            
            if(verbose){
                System.err.println("\t\t\treal FileView : "+view);
            }
            
            CustomFileDialogFileView cfs = new CustomFileDialogFileView(sdd,view);
            
            if(verbose){
                System.err.println("\t\t\tcustomfileview: "+cfs);
            }
            sdd.setFileView(cfs);
        }
        
        sdd.setSize(731, 435);
        sdd.setLocation(0,0);
        
        File file = fsv != null ? fsv.getDefaultDirectory() : null;
        
        // set current directory to default directory.
        if(!PlatformUtil.isLinux() && file != null){
        	sdd.setCurrentDirectory(file);
        }
        
        return sdd;
	}
	
    /**
     * Manual preview that shows each of the three splash windows for ten seconds in turn, then
     * disposes it.
     */
    public static void main(String[] args) throws Exception{
        Window w = showConnectingSplash(new Frame());
        Thread.sleep(10000);
        w.dispose();
        Window w2 = showLoadingSplash(new Frame());
        Thread.sleep(10000);
        w2.dispose();
        Window w3 = showSavingSplash(new Frame());
        Thread.sleep(10000);
        w3.dispose();
    }

    /**
     * Owner-bound AWT Window with a fixed 295x81 size, set in the constructor and used by all
     * three splash layouts.
     */
    static class SplashWindow extends Window {
        private Dimension windowSize = new Dimension(291+4,81);

        public SplashWindow(Frame parent) {
            super(parent);
            super.setSize(windowSize);
            if(AppletFileDialogFactory.isVerbose()){
                System.out.println("[FileDialogFactory.SplashWindow] size="+super.getSize());
            }
        }
        /**
         * Returning the current size makes pack() keep the fixed size under the null layout
         * instead of shrinking to the children.
         */
        public Dimension getPreferredSize() {
            return getSize();
        }
    }
}
