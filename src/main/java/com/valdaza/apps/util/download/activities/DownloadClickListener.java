/*
 * Handles the cancel button: it stops the given download, then dismisses the dialog and finishes
 * the host activity.
 */
package com.valdaza.apps.util.download.activities;

import android.app.Activity;
import android.content.DialogInterface;

import com.valdaza.apps.util.download.DownloadRegistry;

/** Cancels the download, then closes the dialog and its see-through screen. */
class DownloadClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final DownloadRegistry job;

	DownloadClickListener(Activity activity, DownloadRegistry job) {
		this.activity = activity;
		this.job = job;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancels before finishing, so the download is stopped before the activity goes away.
		job.cancel();
		dialog.dismiss();
		activity.finish();
	}
}
