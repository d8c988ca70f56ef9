/*
 * Looks up an xml resource named settings in the host app's package at run time and adds its
 * preferences only when that resource exists.
 */
package common.lib.android.preferences.base;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Base of the app's preference screens: loads the app's settings hierarchy, the XML resource
 * {@code settings}, when the app has one.
 */
public class BasePreferenceFragment extends PreferenceFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int settings = getResources().getIdentifier("settings", "xml", getActivity().getPackageName());
    // getIdentifier returns 0 when there is no such resource, so an app without settings gets an
    // empty screen.
    if (settings != 0) {
      addPreferencesFromResource(settings);
    }
  }
}
