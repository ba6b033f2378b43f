package com.tf.common.manager;

import java.awt.Component;

import com.tf.common.help.HelpProvider;

/**
 * Shows the help item an environment's popup call names, relative to the invoking component.
 */
class ComponentRunnable implements Runnable {
	private final AppEnvironment environment;
	private final Component component;
	private final int helpId;
	private final int displayMode;
	private final boolean hasMode;

	ComponentRunnable(AppEnvironment environment, Component component, int helpId, int displayMode) {
		this.environment = environment;
		this.component = component;
		this.helpId = helpId;
		this.displayMode = displayMode;
		this.hasMode = true;
	}

	ComponentRunnable(AppEnvironment environment, Component component, int helpId) {
		this.environment = environment;
		this.component = component;
		this.helpId = helpId;
		this.displayMode = 0;
		this.hasMode = false;
	}

	public void run() {
		// Without a help implementation nothing is shown.
		HelpProvider help = HelpProvider.getInstance();
		if (help == null)
			return;
		if (hasMode)
			help.showHelp(component, helpId, displayMode);
		else
			help.showHelp(component, helpId);
	}
}
