package com.tf.common.manager;

/**
 * Instances represent information on each application
 */
public class AppInfo {

	/** Identifier for "edit" mode. */
	public static final int MODE_EDIT = 0;

	/** Identifier for "view" mode. */
	public static final int MODE_VIEW = 1;

	/** Identifier for default mode. */
	public static final int MODE_DEFAULT = 2;

	private String appName = "";
	private String location = null;
	private FileLocation file = null;
	private int mode = MODE_DEFAULT;
	private boolean writable = true;
	private boolean savable = true;
	private FileLocation extraFile = null;

	private final static String SEPARATOR = ":";

	/**
	 * Creates a new {@code AppInfo} instance from the string passed as argument.
	 * 
	 * @param info
	 *          Text form of {@code AppInfo} object
	 */
	public AppInfo(String info) throws Exception {
		// Expects six fields, or seven when an extra file follows; any other count rejects the
		// whole string. Fields are in the order written by toString.
		String[] fields = StringUtil.split(info, SEPARATOR);
		if (fields.length != 6 && fields.length != 7)
			throw new Exception("Malformed application info string");
		// "na" in any case keeps the empty default name, so getAppName never returns null from
		// this constructor.
		if (!fields[0].equalsIgnoreCase("na")) {
			appName = fields[0];
		}
		if (!fields[1].equalsIgnoreCase("null")) {
			location = fields[1];
		}
		if (!fields[2].equalsIgnoreCase("null")) {
			file = new FileLocation(fields[2]);
		}
		// Only "Edit" and "View" (any case) change the mode. Other text, including the "Etc" that
		// toString writes, leaves MODE_DEFAULT.
		if (!fields[3].equalsIgnoreCase("null")) {
			if (fields[3].equalsIgnoreCase("Edit")) {
				mode = MODE_EDIT;
			} else if (fields[3].equalsIgnoreCase("View")) {
				mode = MODE_VIEW;
			}
		}
		// Writable and savable must be "true" or "false" in any case; any other text rejects the
		// whole string.
		if (fields[4].equalsIgnoreCase("true")) {
			writable = true;
		} else if (fields[4].equalsIgnoreCase("false")) {
			writable = false;
		} else {
			throw new Exception("Malformed application info string");
		}
		if (fields[5].equalsIgnoreCase("true")) {
			savable = true;
		} else if (fields[5].equalsIgnoreCase("false")) {
			savable = false;
		} else {
			throw new Exception("Malformed application info string");
		}
		// A seventh field is always read as a file location. A null extra file is written by
		// toString as no seventh field at all.
		if (fields.length == 7)
			extraFile = new FileLocation(fields[6]);
	}

	/**
	 * Copy Constructor
	 * 
	 * @param app
	 *          the object to copy
	 */
	public AppInfo(AppInfo app) {
		// Only the name, the flags and the extra file are copied. Location, file and mode keep
		// their defaults: null, null and MODE_DEFAULT.
		this.appName = app.getAppName();
		this.writable = app.isWritable();
		this.savable = app.isSavable();
		if (app.getExtraFile() != null)
			this.extraFile = new FileLocation(app.getExtraFile());
	}

	/**
	 * @return Returns the appName.
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return Returns the location.
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @return Returns the file.
	 */
	public FileLocation getFile() {
		return file;
	}

	/**
	 * @return Returns the mode.
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @return Returns the writable.
	 */
	public boolean isWritable() {
		return writable;
	}

	/**
	 * @return Returns the savable.
	 */
	public boolean isSavable() {
		return savable;
	}

	/**
	 * @return Returns the extraFile.
	 */
	public FileLocation getExtraFile() {
		return extraFile;
	}

	/**
	 * Returns the text form of this {@code AppInfo} object.
	 * 
	 * @return Text form of this {@code AppInfo} object.
	 * @see #AppInfo(String)
	 */
	@Override
	public String toString() {
		// Writes fields in parse order, for example "Writer:null:null:Edit:true:false", plus ":"
		// and the extra file when present.
		StringBuffer sb = new StringBuffer(appName);

		sb.append(SEPARATOR);
		sb.append((location == null) ? "null" : location);

		sb.append(SEPARATOR);
		sb.append((file == null) ? "null" : file.toString());

		sb.append(SEPARATOR);
		String modeStr = "Etc";
		switch (mode) {
		case MODE_EDIT:
			modeStr = "Edit";
			break;
		case MODE_VIEW:
			modeStr = "View";
			break;
		case MODE_DEFAULT:
			break;
		}
		sb.append(modeStr + "");

		sb.append(SEPARATOR);
		sb.append(writable + "");

		sb.append(SEPARATOR);
		sb.append(savable + "");

		if (extraFile != null) {
			sb.append(SEPARATOR);
			sb.append(extraFile.toString());
		}
		return sb.toString();
	}
}
