package core.ext.android.prefs;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import lib.core.android.app.AppContext;

/**
 * The app's default shared preferences, the same store the settings screen writes.
 */
public final class PreferenceManager {

  private static PreferenceManager instance;

  private final SharedPreferences preferences;

  private PreferenceManager(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public static synchronized PreferenceManager getDefault() {
    if (instance == null) {
      instance = new PreferenceManager(
          android.preference.PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()));
    }
    return instance;
  }

  public String getString(String key, String defValue) {
    return preferences.getString(key, defValue);
  }

  /** Returns null when the key is unset. */
  @Nullable public String getOptionalString(String key) {
    return preferences.getString(key, null);
  }

  public int getInt(String key, int defValue) {
    return preferences.getInt(key, defValue);
  }

  public boolean getBoolean(String key, boolean defValue) {
    return preferences.getBoolean(key, defValue);
  }

  public void putString(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }

  public void putInt(String key, int value) {
    preferences.edit().putInt(key, value).apply();
  }
}
