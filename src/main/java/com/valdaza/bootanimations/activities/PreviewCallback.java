package com.valdaza.bootanimations.activities;

import android.widget.Toast;

import com.valdaza.bootanimations.Strings;
import com.valdaza.bootanimations.preview.BootAnimationPlayer;

/** Shows the invalid-file toast and closes the preview when the zip cannot be played. */
class PreviewCallback implements BootAnimationPlayer.PreviewListener {
	private final BootAnimationPreviewActivity activity;

	PreviewCallback(BootAnimationPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreviewFailed() {
		Toast.makeText(activity.getApplicationContext(), Strings.invalid_file, Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
