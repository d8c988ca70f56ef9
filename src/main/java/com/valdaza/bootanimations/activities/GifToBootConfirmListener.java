package com.valdaza.bootanimations.activities;

import android.content.DialogInterface;

/** Closes the GIF to boot explanation and opens the GIF picker. */
class GifToBootConfirmListener implements DialogInterface.OnClickListener {
	private final BootAnimationActivity activity;

	GifToBootConfirmListener(BootAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		BootAnimationActivity.launchGifToBoot(activity);
	}
}
