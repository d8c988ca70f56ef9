/*
 * A tap on the view this listener is attached to finishes PreviewCurrentBootActivity.
 */
package com.valdaza.bootanimations.activities;

import android.view.View;

/** Closes the preview on a tap. */
class PreviewClickListener implements View.OnClickListener {
	private final PreviewCurrentBootActivity activity;

	PreviewClickListener(PreviewCurrentBootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
