package com.valdaza.bootanimations.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Shows the welcome message once the screen has started, unless the screen is finishing. */
class StartupHandler extends Handler {
	private final WeakReference<BootAnimationActivity> activity;

	StartupHandler(BootAnimationActivity activity) {
		this.activity = new WeakReference<BootAnimationActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		BootAnimationActivity a = activity.get();
		if (a != null && !a.isFinishing())
			BootAnimationActivity.showWelcomeMessage(a);
	}
}
