/*
 * Builds one colon-separated search list, with the app's files folder first, then PATH when it is
 * set, then three system folders, and returns the first entry that is an executable file.
 */
package com.valdaza.common;

import android.content.Context;

import java.io.File;

/** Finds a binary in the app's files folder, the PATH and the usual system folders. */
public class BinaryFinder {
	private final Context context;

	public BinaryFinder(Context context) {
		this.context = context;
	}

	/** The path of the executable with the given name, or null when there is none. */
	public String find(String name) {
		String path = System.getenv("PATH");
		// A null PATH is skipped; without PATH the list is
		// filesDir:/system/xbin:/system/bin:/sbin.
		String dirs = context.getFilesDir().getPath() + ":" + (path != null ? path + ":" : "")
				+ "/system/xbin:/system/bin:/sbin";
		for (String dir : dirs.split(":")) {
			File file = new File(dir, name);
			if (file.isFile() && file.canExecute())
				return file.getPath();
		}
		return null;
	}
}
