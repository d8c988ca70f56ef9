/*
 * Reads string settings from the app's default shared preferences and returns the caller's default
 * when a key is unset.
 */
package com.valdaza.file.manager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The file manager's settings, kept in the app's default preferences. */
public class PreferenceStore {
	private final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
}
