/*
 * Opens the applet factory's web-folder dialogs against an HTTP server on the port given by
 * nos.server.port (18080 if unset). It drives them with SwingFileDialogTest's timer steps and
 * checks the files listed, the directory and name chosen, and the contents read back over the
 * network. register sets the install type, user, ticket and custom-protocol properties and then
 * loads the protocols; unregister clears both, so later tests start without them. One test runs
 * its own HttpServer that only answers with error codes, to check that the views fall back to
 * plain local File objects.
 */
package com.tf.common.control.impl;

import static com.tf.common.control.impl.SwingFileDialogTest.answer;
import static com.tf.common.control.impl.SwingFileDialogTest.drive;
import static com.tf.common.control.impl.SwingFileDialogTest.show;
import static com.tf.common.control.impl.SwingFileDialogTest.step;
import static com.tf.common.control.impl.SwingFileDialogTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.common.util.TFSystemUtil;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.provider.dav.DavFileObject;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The web-folder dialogs over stubs/nos-server (started by .ci/run). */
public class AppletFileDialogFactoryTest {

	static final String SERVER = "http://127.0.0.1:" + System.getProperty("nos.server.port", "18080") + "/";
	static final String HOME = SERVER + "nos/user1/";

	Frame frame;

	@Before
	public void register() throws Exception {
		TFSystemUtil.getReservedChars(); // loaded before install type 2, which would add to them for good
		System.setProperty("tfo.install.type", "2");
		System.setProperty("tfo.online.user", "user1");
		System.setProperty("tfo.online.ticket", "ticket1");
		System.setProperty("java.version.applet", "true");
		// The custom-protocol property holds the home URL followed by comma-separated fields.
		// Later tests reuse the same form with an unusable port and with a "dav/" field.
		System.setProperty("tf.custom.protocols", HOME + ",,nos,true,Web folders,user1,ticket1");
		CustomFileSystem.loadCustomProtocols();
		// The frame is built on the event thread, and every dialog here uses it as its owner.
		SwingUtilities.invokeAndWait(() -> frame = new Frame());
	}

	@After
	public void unregister() {
		for (String p : new String[] {"tfo.install.type", "tfo.online.user", "tfo.online.ticket", "java.version.applet", "tf.custom.protocols"}) {
			System.clearProperty(p);
		}
		// CustomFileSystem keeps the loaded protocol infos across tests, so clearing the property
		// alone would leave them in place.
		CustomFileSystem.getFileSystemInfos().clear();
		frame.dispose();
	}

	@Test(timeout = 60000)
	public void opensAndSavesInTheWebFolder() throws Exception {
		// The folder is prepared so that hello.txt exists and notes.txt does not. The later save
		// then gets no replace prompt.
		new XFile(HOME + "WEBTOP/").makeDirectory();
		XFUtil.writeBytes(new XFile(HOME + "WEBTOP/hello.txt"), "hello".getBytes("UTF-8"));
		new XFile(HOME + "WEBTOP/notes.txt").deleteFile();
		IFileDialog open = new AppletFileDialogFactory().createFileDialog2(frame, "Open", IFileDialog.LOAD);
		// Creating the dialog already shows a splash window, which the view holds as its parent
		// window. It is showing at this point and must be hidden (false) by the time the chooser's
		// step runs.
		Window splash = ((CustomFileDialogFileSystemView) ((JFileChooser) open).getFileSystemView()).getParentWindow();
		assertTrue(splash.isShowing());
		List<Object> listed = new ArrayList<>();
		drive(step(JFileChooser.class, fc -> {
			listed.add(splash.isShowing());
			listed.add(fc.getCurrentDirectory().getAbsolutePath());
			// The listing hides hidden files, and hello.txt is the only entry expected.
			for (java.io.File f : fc.getFileSystemView().getFiles(fc.getCurrentDirectory(), true)) {
				listed.add(f.getName());
			}
			type("hello.txt").accept(fc);
		}));
		// show returns only after the modal dialog closes, and the timer steps answer it in the
		// meantime.
		show(open::show);
		assertEquals("[false, " + HOME + "WEBTOP/, hello.txt]", listed.toString());
		// A result code of 0 means approved; the cancel cases in SwingFileDialogTest give 1.
		assertEquals(0, open.getResultCode());
		assertEquals(HOME + "WEBTOP/", open.getDirectory());
		assertEquals("hello", new String(XFUtil.readAllBytes(new XFile(open.getDirectory() + open.getFile())), "UTF-8"));

		IFileDialog save = new AppletFileDialogFactory().createFileDialog2(frame, "Save", IFileDialog.SAVE);
		// Under the Text filter, typing "notes" gets ".txt" added, so the chosen file is
		// notes.txt.
		save.setFilters(new String[][] {{"Text", "txt"}}, 0);
		save.setDirectory(HOME + "WEBTOP/");
		drive(step(JFileChooser.class, type("notes")));
		show(save::show);
		assertEquals(0, save.getResultCode());
		assertEquals(HOME + "WEBTOP/", save.getDirectory());
		assertEquals("notes.txt", save.getFile());
		// The data is written to the returned directory plus file and read back by the fixed path,
		// which shows the two name the same file.
		XFUtil.writeBytes(new XFile(save.getDirectory() + save.getFile()), "saved".getBytes("UTF-8"));
		assertEquals("saved", new String(XFUtil.readAllBytes(new XFile(HOME + "WEBTOP/notes.txt")), "UTF-8"));
	}

	@Test(timeout = 60000)
	public void webdavChooserOpensAndSavesBelowItsRoot() throws Exception {
		String root = SERVER + "dav/docs/";
		String work = root + "work/";
		// The root and work folders are created, a.txt is written, and b.txt is removed, so one
		// file is listed and saving b.txt later asks nothing.
		new DavFileObject(null, root, "user1", "ticket1").mkdir();
		new DavFileObject(null, work, "user1", "ticket1").mkdir();
		OutputStream out = new DavFileObject(null, work + "a.txt", "user1", "ticket1").getOutputStream();
		out.write("a".getBytes("UTF-8"));
		out.close();
		new DavFileObject(null, work + "b.txt", "user1", "ticket1").delete();
		WebdavSystemView view = new WebdavSystemView(FileSystemView.getFileSystemView(), SERVER + "dav/", "docs/", "user1", "ticket1");
		SwingFileDialogForNOS d = new SwingFileDialogForNOS(frame, view, "Open", IFileDialog.LOAD);
		d.setFileView(new WebdavFileView(d, d.getFileView()));
		d.setDirectory(work);
		List<Object> listed = new ArrayList<>();
		drive(step(JFileChooser.class, fc -> {
			// Only a.txt is in the work folder, so the count is 1.
			listed.add(fc.getFileSystemView().getFiles(fc.getCurrentDirectory(), true).length);
			type("a.txt").accept(fc);
		}));
		show(d::show);
		assertEquals("[1]", listed.toString());
		assertEquals(work, d.getDirectory());
		assertEquals("a.txt", d.getFile());

		d.setMode(IFileDialog.SAVE);
		d.setFilters(new String[][] {{"Text", "txt"}}, 0);
		d.setDirectory(root);
		// The save steps run as follows. "b" in the root is refused with a message and answered
		// OK. In the work folder, "a.log" becomes a.txt, which already exists, so the replace
		// prompt is answered No. Then "b" in the work folder is accepted as b.txt.
		drive(step(JFileChooser.class, type("b")),
				step(JOptionPane.class, answer(listed, "OK")),
				step(JFileChooser.class, fc -> {
					fc.setCurrentDirectory(fc.getFileSystemView().createFileObject(work));
					type("a.log").accept(fc);
				}),
				step(JOptionPane.class, answer(listed, "No")),
				step(JFileChooser.class, type("b")));
		show(d::show);
		assertEquals("[1, Files cannot be saved in this folder., " + work + "a.txt already exists.\nDo you want to replace it?]", listed.toString());
		assertEquals(work, d.getDirectory());
		assertEquals("b.txt", d.getFile());
		// The chosen file comes back as a DavFileObject, and writing through its stream creates
		// b.txt on the server.
		out = ((DavFileObject) d.getSelectedFile()).getOutputStream();
		out.write("b".getBytes("UTF-8"));
		out.close();
		assertTrue(new DavFileObject(null, work + "b.txt", "user1", "ticket1").exists());
	}

	@Test(timeout = 60000)
	public void takesTheUserFromTheAppletAndClosesTheSplashOnFailure() throws Exception {
		// With the user property cleared, the user has to come from the applet. The anonymous
		// applet returns "user1" for tfo-user-name and "ticket1" for any other parameter.
		System.clearProperty("tfo.online.user");
		Applet applet = new Applet() {
			public String getParameter(String name) {
				return name.equals("tfo-user-name") ? "user1" : "ticket1";
			}
		};
		Panel inApplet = new Panel();
		applet.add(inApplet);
		frame.add(applet);
		JFileChooser open = (JFileChooser) new AppletFileDialogFactory().createFileDialog2(inApplet, "Open", IFileDialog.LOAD);
		Window splash = ((CustomFileDialogFileSystemView) open.getFileSystemView()).getParentWindow();
		// The dialog is never shown here, so its splash has to be closed directly.
		AppletFileDialogFactory.closeWindow(splash);

		// a port no socket takes fails with a runtime exception
		CustomFileSystem.getFileSystemInfos().clear();
		// Creating the dialog with this URL must return without throwing, and no SplashWindow may
		// be left showing afterwards.
		System.setProperty("tf.custom.protocols", "http://127.0.0.1:99999/nos/user1/,,nos,true,Web folders,user1,ticket1");
		new AppletFileDialogFactory().createFileDialog2(inApplet, "Open", IFileDialog.LOAD);
		for (Window w : Window.getWindows()) {
			assertFalse(w instanceof AppletFileDialogFactory.SplashWindow && w.isShowing());
		}
	}

	@Test(timeout = 60000)
	public void viewsGiveLocalFilesWhenTheServerFails() throws Exception {
		// 404 for everything, 500 below any folder named "broken"
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(ex.getRequestURI().getPath().contains("/broken") ? 500 : 404, -1);
			ex.close();
		});
		server.start();
		// The server was bound to port 0, so the port it actually got is read back from it.
		String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		String path = root + "dav/docs/broken/a.txt";
		CustomFileSystem.getFileSystemInfos().clear();
		System.setProperty("tf.custom.protocols", root + ",dav/,nos,true,Web folders,user1,ticket1");
		CustomFileSystem.loadCustomProtocols();
		CustomFileDialogFileSystemView custom = new CustomFileDialogFileSystemView(FileSystemView.getFileSystemView(), "user1", "ticket1");
		WebdavSystemView dav = new WebdavSystemView(FileSystemView.getFileSystemView(), root, "dav/docs/", "user1", "ticket1");
		// With the server answering only errors, both views return a plain java.io.File for the
		// path, and so does the WebDAV view for the root.
		assertEquals(new File(path), custom.createFileObject(path));
		assertEquals(new File(path), dav.createFileObject(path));
		assertEquals(new File(root), dav.createFileObject(root));
		// Even with the server stopped, the roots must not include a null entry.
		server.stop(0);
		assertFalse(Arrays.asList(dav.getRoots()).contains(null));
	}

	@Test
	public void splashWindowsShowAndClose() throws Exception {
		Window loading = AppletFileDialogFactory.showLoadingSplash(frame);
		Window saving = AppletFileDialogFactory.showSavingSplash(frame);
		assertTrue(loading.isShowing() && saving.isShowing());
		assertEquals(new Dimension(295, 81), saving.getSize());
		AppletFileDialogFactory.closeWindow(loading);
		AppletFileDialogFactory.closeWindow(saving);
		// closeWindow disposes both splashes, so neither is displayable afterwards.
		assertFalse(loading.isDisplayable() || saving.isDisplayable());
	}
}
