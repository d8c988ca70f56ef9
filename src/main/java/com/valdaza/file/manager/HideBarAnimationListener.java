/*
 * Only onAnimationEnd does anything: it sets the panel GONE, so the panel stays drawn while it
 * slides and takes no space afterwards.
 */
package com.valdaza.file.manager;

import android.view.View;
import android.view.animation.Animation;

/** Hides the action panel once it has slid away. */
class HideBarAnimationListener implements Animation.AnimationListener {
	private final RootBrowser browser;

	HideBarAnimationListener(RootBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		browser.actionPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
