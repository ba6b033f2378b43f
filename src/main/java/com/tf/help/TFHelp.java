package com.tf.help;

import com.tf.common.debug.DebugLog;
import com.tf.common.help.HelpProvider;
import com.tf.common.manager.OfficePolicy;
import com.tf.common.util.TFSystemUtil;

import java.awt.Component;
import java.io.IOException;

/**
 * The help of the editors: the page of an item, <code>&lt;help codebase&gt;/&lt;id&gt;.html</code>,
 * opens in the system browser. The codebase is the environment's HELP_CODEBASE, a URL or a folder.
 */
public class TFHelp extends HelpProvider {

	private static final TFHelp help = new TFHelp();

	public static HelpProvider getInstance() {
		return help;
	}

	public void showHelp(Component relationalComponent, int helpId) {
		String codebase = OfficePolicy.getInstance().getHelpCodebase();
		if (codebase == null || codebase.length() == 0) {
			DebugLog.log("[TFHelp] no HELP_CODEBASE for help " + helpId);
			return;
		}
		String page = codebase + (codebase.endsWith("/") ? "" : "/") + helpId + ".html";
		try {
			if (!TFSystemUtil.open(page)) {
				DebugLog.log("[TFHelp] can't open " + page);
			}
		} catch (IOException e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Every display mode shows the page in the browser.
	 */
	public void showHelp(Component relationalComponent, int helpId, int displayMode) {
		showHelp(relationalComponent, helpId);
	}
}
