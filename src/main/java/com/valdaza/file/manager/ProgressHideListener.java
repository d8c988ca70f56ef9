/*
 * Only onAnimationEnd does anything: it sets FileSearch's progressBar GONE once the hide animation
 * has run, so the bar stays drawn until then.
 */
package com.valdaza.file.manager;

import android.view.View;
import android.view.animation.Animation;

/** Hides the search's progress bar once its hide animation ends. */
class ProgressHideListener implements Animation.AnimationListener {
	private final FileSearch activity;

	ProgressHideListener(FileSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
