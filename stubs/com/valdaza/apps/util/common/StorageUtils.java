package com.valdaza.apps.util.common;

import android.os.Environment;

import java.io.File;

/**
 * Stands in for the old in-house utility library's StorageUtils (not to be had): the public
 * folders of the external storage.
 */
public final class StorageUtils {
	public static final String DOWNLOADS = Environment.DIRECTORY_DOWNLOADS;

	public static File getDirectory(String type) {
		return Environment.getExternalStoragePublicDirectory(type);
	}
}
