/*
 * Only the first button runs an action, and only when its tag is an ItemActionTag. pendingItem is
 * cleared after perform() returns, so the action gets the item before it is reset; every click
 * then hides the panel.
 */
package com.valdaza.file.manager;

import android.view.View;

import com.valdaza.file.manager.action.ItemActionTag;

/** The action panel: the first button runs the pending action on the pending item, both close it. */
class ButtonClickHandler implements View.OnClickListener {
	private final RootBrowser browser;

	ButtonClickHandler(RootBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		if (v == browser.firstButton && v.getTag() instanceof ItemActionTag)
			((ItemActionTag) v.getTag()).perform(RootBrowser.pendingItem);
		RootBrowser.pendingItem = null;
		browser.hideActions();
	}
}
