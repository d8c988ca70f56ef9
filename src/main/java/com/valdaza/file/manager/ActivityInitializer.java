/*
 * Resets RootBrowser's static pendingItem and selectedItems, which outlive any one activity, and
 * hides the action panel, so a new browser starts with nothing chosen.
 */
package com.valdaza.file.manager;

import java.util.ArrayList;

/** Starts the browser's shared state: no pending item, an empty selection. */
class ActivityInitializer {
	private final RootBrowser browser;

	ActivityInitializer(RootBrowser browser) {
		this.browser = browser;
	}

	void initialize() {
		RootBrowser.pendingItem = null;
		RootBrowser.selectedItems = new ArrayList();
		browser.actionPanel.setVisibility(android.view.View.GONE);
	}
}
