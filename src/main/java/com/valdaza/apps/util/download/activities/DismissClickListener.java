package com.valdaza.apps.util.download.activities;

import android.app.Activity;
import android.content.DialogInterface;

/** Leaves the download running: closes the dialog and its see-through screen. */
class DismissClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	DismissClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
