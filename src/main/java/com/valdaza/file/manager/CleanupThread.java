/*
 * Deletes depth first, children before their folder, because a folder can only be deleted once it
 * is empty. A failed delete is ignored.
 */
package com.valdaza.file.manager;

import java.io.File;

/** Deletes the browser's temporary folder (fb_temp in the app's temporary directory). */
class CleanupThread extends Thread {
	@Override
	public void run() {
		delete(new File(System.getProperty("java.io.tmpdir"), "fb_temp"));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
