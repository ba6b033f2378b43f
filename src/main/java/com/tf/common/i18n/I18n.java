package com.tf.common.i18n;

import java.text.Normalizer;

/**
 * Text conversions between the system's form and the program's.
 */
public class I18n {

	/**
	 * Returns a name the system gave in decomposed form (as Mac file systems do) in the
	 * composed form the program compares and shows.
	 */
	public static String toLocal(String string) {
		if (string == null) {
			return null;
		}
		return Normalizer.normalize(string, Normalizer.Form.NFC);
	}
}
