/*
 * Thin wrapper over the default SharedPreferences file of the application context. Each read and
 * write looks the store up again through preferences(). Each write is a single-key edit that is
 * applied asynchronously.
 */
package core.ext.android.prefs;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import lib.core.android.app.AppContext;

/**
 * The app's default shared preferences, the same store the settings screen writes.
 */
public final class PreferenceManager {

  private static final PreferenceManager INSTANCE = new PreferenceManager();

  private PreferenceManager() {
  }

  public static PreferenceManager getDefault() {
    return INSTANCE;
  }

  public String getString(String key, String defValue) {
    return preferences().getString(key, defValue);
  }

  /** Returns null when the key is unset. */
  @Nullable public String getOptionalString(String key) {
    return preferences().getString(key, null);
  }

  public int getInt(String key, int defValue) {
    // If a key holds a value of another type, SharedPreferences throws ClassCastException, so each
    // key must always be stored with one type.
    return preferences().getInt(key, defValue);
  }

  public boolean getBoolean(String key, boolean defValue) {
    return preferences().getBoolean(key, defValue);
  }

  public void putString(String key, String value) {
    // apply updates the in-memory map at once, so a following get sees the value, while the disk
    // write happens in the background.
    preferences().edit().putString(key, value).apply();
  }

  public void putInt(String key, int value) {
    preferences().edit().putInt(key, value).apply();
  }

  /** Android keeps one instance per file, so this is looked up on each call. */
  private static SharedPreferences preferences() {
    return android.preference.PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
  }
}
