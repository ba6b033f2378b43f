/*
 * Turns the HelpResource bundle into public string constants for the help items, all read while
 * the class initializes. Titles, descriptions and mnemonics come from the bundle for the current
 * locale; paths come from the en_US bundle, lowercased and joined under HELP_PATH with "/", so
 * they do not depend on the active locale. Each item array groups title, description, mnemonic and
 * path. Both bundles are loaded lazily once and cached in static fields, found through the class
 * loader of helpStringsClass.
 */
package com.tf.common.help;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.ResourceBundleBase;

import java.util.Locale;

/**
 * Localized titles, descriptions, mnemonics and English paths of the help
 * items
 */
public class HelpStrings {

	/**
	 * These two fields have no initializer, and that matters. The constants below call getString
	 * while HelpStrings is still initializing, in textual order, so an initializer placed here would reset
	 * an already loaded bundle.
	 */
	private static ResourceBundleBase resources;
	private static ResourceBundleBase englishResources;

	/**
	 * Each constant is read once, when the class initializes, from the bundle for the locale
	 * current at that moment. Later locale changes do not update them. An exception thrown here
	 * aborts initialization of HelpStrings.
	 */
	public static final String HELP_TITLE = getString("SID_HELP");

	/**
	 * Titles of the three top-level help items; the same keys are reused below, with _LONGDES
	 * added and through getLowerCaseString, for descriptions and paths.
	 */
	public static final String HELP_WRITE_TITLE = getString("SID_HELP_WRITE");
	public static final String HELP_CALC_TITLE = getString("SID_HELP_CALC");
	public static final String HELP_SHOW_TITLE = getString("SID_HELP_SHOW");

	public static final String VISIT_WEBSITE_TITLE = getString("SID_HELP_VISITWEBSITE");
	public static final String RELEASE_NOTES_TITLE = getString("SID_HELP_RELEASENOTE");
	public static final String SUPPORT_TITLE = getString("SID_HELP_SUPPORT");
	public static final String REGISTER_TFO_TITLE = getString("SID_HELP_REGISTERTFO");
	public static final String REGISTER_CUSTOMER_TITLE = getString("SID_HELP_REGISTERCUSTOMER");
	public static final String FEEDBACK_TITLE = getString("SID_HELP_FEEDBACK");
	public static final String UPDATE_TITLE = getString("SID_HELP_UPDATE");

	public static final String ABOUT_WRITE_TITLE = getString("SID_HELP_ABOUT_WRITE");
	public static final String ABOUT_CALC_TITLE = getString("SID_HELP_ABOUT_CALC");
	public static final String ABOUT_SHOW_TITLE = getString("SID_HELP_ABOUT_SHOW");

	/**
	 * Each description key is its title key with _LONGDES appended.
	 */
	public static final String HELP_DESCRIPTION = getString("SID_HELP_LONGDES");

	public static final String HELP_WRITE_DESCRIPTION = getString("SID_HELP_WRITE_LONGDES");
	public static final String HELP_CALC_DESCRIPTION = getString("SID_HELP_CALC_LONGDES");
	public static final String HELP_SHOW_DESCRIPTION = getString("SID_HELP_SHOW_LONGDES");

	public static final String VISIT_WEBSITE_DESCRIPTION = getString("SID_HELP_VISITWEBSITE_LONGDES");
	public static final String RELEASE_NOTES_DESCRIPTION = getString("SID_HELP_RELEASENOTE_LONGDES");
	public static final String SUPPORT_DESCRIPTION = getString("SID_HELP_SUPPORT_LONGDES");
	public static final String REGISTER_TFO_DESCRIPTION = getString("SID_HELP_REGISTERTFO_LONGDES");
	public static final String REGISTER_CUSTOMER_DESCRIPTION = getString("SID_HELP_REGISTERCUSTOMER_LONGDES");
	public static final String FEEDBACK_DESCRIPTION = getString("SID_HELP_FEEDBACK_LONGDES");
	public static final String UPDATE_DESCRIPTION = getString("SID_HELP_UPDATE_LONGDES");

	public static final String ABOUT_WRITE_DESCRIPTION = getString("SID_HELP_ABOUT_WRITE_LONGDES");
	public static final String ABOUT_CALC_DESCRIPTION = getString("SID_HELP_ABOUT_CALC_LONGDES");
	public static final String ABOUT_SHOW_DESCRIPTION = getString("SID_HELP_ABOUT_SHOW_LONGDES");

	/**
	 * HELP_MNEMONIC serves the top help item only; HELP_HELP_MNEMONIC is shared by the write, calc
	 * and show items in the arrays below.
	 */
	public static final String HELP_MNEMONIC = getString("SID_HELP_MNEMONIC");
	public static final String HELP_HELP_MNEMONIC = getString("SID_HELP_HELP_MNEMONIC");

	public static final String VISIT_WEBSITE_MNEMONIC = getString("SID_HELP_VISITWEBSITE_MNEMONIC");
	public static final String RELEASE_NOTES_MNEMONIC = getString("SID_HELP_RELEASENOTE_MNEMONIC");
	public static final String SUPPORT_MNEMONIC = getString("SID_HELP_SUPPORT_MNEMONIC");
	public static final String REGISTER_TFO_MNEMONIC = getString("SID_HELP_REGISTERTFO_MNEMONIC");
	public static final String REGISTER_CUSTOMER_MNEMONIC = getString("SID_HELP_REGISTERCUSTOMER_MNEMONIC");
	public static final String FEEDBACK_MNEMONIC = getString("SID_HELP_FEEDBACK_MNEMONIC");
	public static final String UPDATE_MNEMONIC = getString("SID_HELP_UPDATE_MNEMONIC");

	public static final String ABOUT_MNEMONIC = getString("SID_HELP_ABOUT_MNEMONIC");

	/**
	 * Read from the en_US bundle, not the current one, and lowercased, so the same path results
	 * whatever locale is active.
	 */
	public static final String HELP_PATH = getLowerCaseString("SID_HELP");

	/**
	 * Every sub path is HELP_PATH, a slash and a lowercased English title; if the English bundle
	 * maps SID_HELP to "Help" and SID_HELP_WRITE to "Write", WRITE_PATH is "help/write".
	 */
	public static final String WRITE_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_WRITE");
	public static final String CALC_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_CALC");
	public static final String SHOW_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_SHOW");

	public static final String VISIT_WEBSITE_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_VISITWEBSITE");
	public static final String RELEASE_NOTES_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_RELEASENOTE");
	public static final String SUPPORT_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_SUPPORT");
	public static final String REGISTER_TFO_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_REGISTERTFO");
	public static final String REGISTER_CUSTOMER_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_REGISTERCUSTOMER");
	public static final String FEEDBACK_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_FEEDBACK");
	public static final String UPDATE_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_UPDATE");

	public static final String ABOUT_WRITE_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_ABOUT_WRITE");
	public static final String ABOUT_CALC_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_ABOUT_CALC");
	public static final String ABOUT_SHOW_PATH = HELP_PATH + "/" + getLowerCaseString("SID_HELP_ABOUT_SHOW");

	/**
	 * Every item array holds four strings in the fixed order title, description, mnemonic, path.
	 */
	public static final String[] HELP_ITEM = { HELP_TITLE, HELP_DESCRIPTION,
			HELP_MNEMONIC, HELP_PATH };

	/**
	 * Write, calc and show use HELP_HELP_MNEMONIC rather than a mnemonic of their own.
	 */
	public static final String[] WRITE_ITEM = { HELP_WRITE_TITLE,
			HELP_WRITE_DESCRIPTION, HELP_HELP_MNEMONIC, WRITE_PATH };

	public static final String[] CALC_ITEM = { HELP_CALC_TITLE,
			HELP_CALC_DESCRIPTION, HELP_HELP_MNEMONIC, CALC_PATH };

	public static final String[] SHOW_ITEM = { HELP_SHOW_TITLE,
			HELP_SHOW_DESCRIPTION, HELP_HELP_MNEMONIC, SHOW_PATH };

	public static final String[] VISIT_WEBSITE_ITEM = { VISIT_WEBSITE_TITLE,
			VISIT_WEBSITE_DESCRIPTION, VISIT_WEBSITE_MNEMONIC,
			VISIT_WEBSITE_PATH };

	public static final String[] RELEASE_NOTES_ITEM = { RELEASE_NOTES_TITLE,
			RELEASE_NOTES_DESCRIPTION, RELEASE_NOTES_MNEMONIC,
			RELEASE_NOTES_PATH };

	public static final String[] SUPPORT_ITEM = { SUPPORT_TITLE,
			SUPPORT_DESCRIPTION, SUPPORT_MNEMONIC, SUPPORT_PATH };

	public static final String[] REGISTER_TFO_ITEM = { REGISTER_TFO_TITLE,
			REGISTER_TFO_DESCRIPTION, REGISTER_TFO_MNEMONIC, REGISTER_TFO_PATH };

	public static final String[] REGISTER_CUSTOMER_ITEM = {
			REGISTER_CUSTOMER_TITLE, REGISTER_CUSTOMER_DESCRIPTION,
			REGISTER_CUSTOMER_MNEMONIC, REGISTER_CUSTOMER_PATH };

	public static final String[] FEEDBACK_ITEM = { FEEDBACK_TITLE,
			FEEDBACK_DESCRIPTION, FEEDBACK_MNEMONIC, FEEDBACK_PATH };

	public static final String[] UPDATE_ITEM = { UPDATE_TITLE,
			UPDATE_DESCRIPTION, UPDATE_MNEMONIC, UPDATE_PATH };

	/**
	 * The three about arrays differ in title, description and path but share ABOUT_MNEMONIC.
	 */
	public static final String[] ABOUT_WRITE_ITEM = { ABOUT_WRITE_TITLE,
			ABOUT_WRITE_DESCRIPTION, ABOUT_MNEMONIC, ABOUT_WRITE_PATH };

	public static final String[] ABOUT_CALC_ITEM = { ABOUT_CALC_TITLE,
			ABOUT_CALC_DESCRIPTION, ABOUT_MNEMONIC, ABOUT_CALC_PATH };

	public static final String[] ABOUT_SHOW_ITEM = { ABOUT_SHOW_TITLE,
			ABOUT_SHOW_DESCRIPTION, ABOUT_MNEMONIC, ABOUT_SHOW_PATH };

	/**
	 * Built once, on first use, with the locale LocaleManager reports then. The class loader of HelpStrings
	 * is used so the bundle is found beside this class.
	 */
	public final static ResourceBundleBase getResources() {
		// The first getString during class initialization lands here, so every constant reads from
		// the same bundle instance.
		if (resources == null) {
			// The ternary loads and caches the Class of HelpStrings on first need; later calls,
			// including getEnglishResources, reuse it.
			resources = ResourceBundleBase
					.getBundle("com.tf.common.help.resources.HelpResource",
							LocaleManager.getLocale(),
							(helpStringsClass == null ? (helpStringsClass = loadClass("com.tf.common.help.HelpStrings"))
									: helpStringsClass).getClassLoader());
		}
		return resources;
	}

	/**
	 * Looks the key up in the current-locale bundle, loading it on the first call; used by every
	 * title, description and mnemonic constant.
	 */
	public final static String getString(String id) {
		return getResources().getString(id);
	}

	/**
	 * Same lazy pattern as getResources but pinned to en_US, so the result never depends on
	 * LocaleManager.
	 */
	public final static ResourceBundleBase getEnglishResources() {
		if (englishResources == null) {
			englishResources = ResourceBundleBase
					.getBundle("com.tf.common.help.resources.HelpResource",
							new Locale("en", "US"),
							(helpStringsClass == null ? (helpStringsClass = loadClass("com.tf.common.help.HelpStrings"))
									: helpStringsClass).getClassLoader());
		}
		return englishResources;
	}

	/**
	 * Lowercases the English entry with String.toLowerCase(); "Release Notes" becomes "release
	 * notes" with the space kept, which is how path segments are formed.
	 */
	public final static String getLowerCaseString(String id) {
		return getEnglishResources().getString(id).toLowerCase();
	}

	/**
	 * Declared after the constants and with no initializer, like the bundle fields, so a value
	 * assigned while they initialize is not reset afterwards.
	 */
	static Class helpStringsClass;

	/**
	 * Resolves a class by name through Class.forName; the shown calls pass only this class's own
	 * name, so the lookup finds it.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);

		} catch (ClassNotFoundException classnotfoundexception) {

			// Rethrowing as NoClassDefFoundError, an unchecked Error, lets the bundle getters call
			// this without a throws clause.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

}
