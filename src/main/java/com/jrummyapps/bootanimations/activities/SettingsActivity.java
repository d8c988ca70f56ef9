/*
 * Hosts the preferences fragment in a themed preference activity; the action bar's up button
 * closes the screen instead of navigating to a parent.
 */
package com.jrummyapps.bootanimations.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.jrummyapps.android.radiant.activity.RadiantPreferenceActivity;
import com.jrummyapps.bootanimations.fragments.SettingsFragment;

/**
 * The settings screen: shows {@link SettingsFragment} under an action bar with up navigation.
 */
public class SettingsActivity extends RadiantPreferenceActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getAppCompatDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // After a configuration change the framework restores the fragment itself, so adding it again
    // would stack a second copy over the first.
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public int getThemeStyleRes() {
    return getConfig().getActivityThemeResId();
  }
}
