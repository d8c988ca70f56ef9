package com.valdaza.bootanimations.activities;

import lib.common.android.shell.Shell;

/** Disables the boot animation by renaming its binary to bootanimation.bak; reports to the screen's handler. */
class DisableBootAnimationThread extends Thread {
	private final BootAnimationPrefs prefs;

	DisableBootAnimationThread(BootAnimationPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public void run() {
		boolean ok = new Shell("su").run("mount -o remount,rw /system\nmv /system/bin/bootanimation /system/bin/bootanimation.bak").isSuccessful();
		prefs.handler.obtainMessage(0, ok ? 1 : 0, 0).sendToTarget();
	}
}
