package com.valdaza.bootanimations.activities;

import com.jrummyapps.bootanimations.utils.BootAnimationPaths;

import java.io.File;

/** Looks for boot animations at the known install paths and reports those found to the handler. */
class FindLocationsThread extends Thread {
	private final BootAnimationPrefs prefs;

	FindLocationsThread(BootAnimationPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public void run() {
		StringBuilder found = new StringBuilder();
		for (String path : BootAnimationPaths.BOOT_ANIMATION_PATHS)
			if (new File(path).exists())
				found.append('\n').append(path);
		prefs.handler.obtainMessage(1, found.toString()).sendToTarget();
	}
}
