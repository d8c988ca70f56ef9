package com.valdaza.bootanimations.activities;

import lib.common.android.shell.Shell;

/** Enables the boot animation again: the binary back in place, the safe mode property removed; reports to the screen's handler. */
class EnableBootAnimationThread extends Thread {
	private final BootAnimationPrefs prefs;

	EnableBootAnimationThread(BootAnimationPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public void run() {
		boolean ok = new Shell("su").run("mount -o remount,rw /system\nmv /system/bin/bootanimation.bak /system/bin/bootanimation\nsed -i '/debug.sf.nobootanimation/d' /system/build.prop").isSuccessful();
		prefs.handler.obtainMessage(0, ok ? 1 : 0, 0).sendToTarget();
	}
}
