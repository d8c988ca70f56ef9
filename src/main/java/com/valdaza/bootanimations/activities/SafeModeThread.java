package com.valdaza.bootanimations.activities;

import lib.common.android.shell.Shell;

/** Keeps the boot animation from showing through a system property, leaving the binary in place; reports to the screen's handler. */
class SafeModeThread extends Thread {
	private final BootAnimationPrefs prefs;

	SafeModeThread(BootAnimationPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public void run() {
		boolean ok = new Shell("su").run("mount -o remount,rw /system\necho debug.sf.nobootanimation=1 >> /system/build.prop").isSuccessful();
		prefs.handler.obtainMessage(0, ok ? 1 : 0, 0).sendToTarget();
	}
}
