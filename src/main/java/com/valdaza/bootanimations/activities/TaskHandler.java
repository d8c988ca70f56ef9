package com.valdaza.bootanimations.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdaza.apps.boot.animations.R;

/**
 * Ends a settings task: hides the progress and shows its result (message 0: arg1 1 when the root
 * command worked; message 1: the locations found).
 */
class TaskHandler extends Handler {
	private final BootAnimationPrefs prefs;

	TaskHandler(BootAnimationPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public void handleMessage(Message msg) {
		prefs.setSupportProgressBarIndeterminateVisibility(false);
		String text = msg.what == 1 ? prefs.getString(R.string.locations_found, msg.obj)
				: prefs.getString(msg.arg1 == 1 ? R.string.task_done : R.string.task_failed);
		Toast.makeText(prefs, text, Toast.LENGTH_LONG).show();
	}
}
