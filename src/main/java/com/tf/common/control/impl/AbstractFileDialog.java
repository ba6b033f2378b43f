package com.tf.common.control.impl;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.util.StringTokenizer;

/**
 * Base of the native file dialogs. show() runs the worker of the subclass on its own thread; on
 * the event thread it pumps events until the worker's SyncEndEvent arrives, elsewhere it waits for
 * the worker.
 */
public abstract class AbstractFileDialog implements IFileDialog {

	protected Component parent;

	/** filter rows {description, "ext1;ext2"} */
	protected String[][] filters = null;

	/** the index given to setFilters */
	protected int filterIndex = 0;

	/** the native dialog's 1-based index of the chosen filter, 0 before show */
	protected int selectedFilterIndex = 0;

	/** 0 approved, 1 cancelled */
	protected int returnValue = 1;

	protected boolean dialogShowing = false;

	private String title = "";
	private String file = "";
	private String directory = null;
	private String lastDirectory = null;
	private int mode = LOAD;
	private SecondaryLoop syncLoop = null;

	public AbstractFileDialog(Component parent) {
		this.parent = parent;
	}

	/**
	 * "doc;dot" gives "*.doc;*.dot". Tokens that already hold a '*' stay as they are.
	 */
	public static String formatExtensions(String extensions) {
		StringBuffer buffer = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(extensions, ";");
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (buffer.length() > 0) {
				buffer.append(';');
			}
			buffer.append(token.indexOf('*') < 0 ? "*." + token : token);
		}
		return buffer.toString();
	}

	protected String getFilterPattern(String extensions) {
		return formatExtensions(extensions);
	}

	/**
	 * The first extension of the filter at the index, without "*.", or null.
	 */
	protected String getFilterExtension(int index) {
		if (filters == null || index < 0 || index >= filters.length || filters[index][1] == null) {
			return null;
		}
		StringTokenizer tokenizer = new StringTokenizer(filters[index][1], ";");
		if (!tokenizer.hasMoreTokens()) {
			return null;
		}
		String extension = tokenizer.nextToken();
		return extension.startsWith("*.") ? extension.substring(2) : extension;
	}

	protected String removeExtension(String fileName) {
		int dotIndex = fileName.lastIndexOf('.');
		return dotIndex < 0 ? fileName : fileName.substring(0, dotIndex);
	}

	protected String getLastDirectory() {
		return lastDirectory;
	}

	protected void preConditionalShow() {
	}

	protected abstract Runnable getShowWorker();

	protected void removeFocusListeners() {
	}

	public void show() {
		preConditionalShow();
		final Runnable worker = getShowWorker();
		syncLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		final SyncEndEvent end = new SyncEndEvent(worker, 102);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					worker.run();
				} finally {
					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(end);
				}
			}
		}, "FileDialog");
		thread.start();
		if (EventQueue.isDispatchThread()) {
			syncLoop.enter();
		} else {
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
		removeFocusListeners();
	}

	public void setVisible(boolean visible) {
		if (visible) {
			show();
		}
	}

	public boolean isVisible() {
		return dialogShowing;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFile() {
		return file;
	}

	public String[] getFileNames() {
		return file == null ? new String[0] : new String[] { file };
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setDirectoryPath(String directory) {
		this.lastDirectory = directory;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setFilters(String[][] filterList, int index) {
		filters = filterList;
		filterIndex = index;
	}

	public int getFilterIndex() {
		return selectedFilterIndex > 0 ? selectedFilterIndex - 1 : filterIndex;
	}

	public int getResultCode() {
		return returnValue;
	}

	/**
	 * Ends the wait of the show() that was running when the event was made.
	 */
	public class SyncEndEvent extends AWTEvent implements ActiveEvent {
		private final SecondaryLoop loop = syncLoop;

		public SyncEndEvent(Object source, int id) {
			super(source, id);
		}

		public void dispatch() {
			if (loop != null) {
				loop.exit();
			}
		}
	}
}
