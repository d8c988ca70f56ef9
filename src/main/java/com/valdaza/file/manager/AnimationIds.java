/*
 * Holds the R.anim ids that slide the action panel and the progress bar in and out, under short
 * names for the other classes.
 */
package com.valdaza.file.manager;

import com.valdaza.apps.boot.animations.R;

/** Animations of the root browser, taken from R. */
final class AnimationIds {
	static final int showPanel = R.anim.fb_show_panel;
	static final int hidePanel = R.anim.fb_hide_panel;
	static final int showProgress = R.anim.fb_show_progress;
	static final int hideProgress = R.anim.fb_hide_progress;
}
