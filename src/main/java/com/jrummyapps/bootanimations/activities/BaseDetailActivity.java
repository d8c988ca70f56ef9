/*
 * Reads the boot animation passed in the intent into a field that subclasses share, and takes the
 * activity theme from the app config.
 */
package com.jrummyapps.bootanimations.activities;

import android.os.Bundle;

import com.jrummyapps.android.radiant.activity.RadiantAppCompatActivity;
import com.jrummyapps.bootanimations.models.BootAnimation;

/**
 * Base of the screens that show one boot animation, passed as {@link #EXTRA_BOOT_ANIMATION}.
 */
public abstract class BaseDetailActivity extends RadiantAppCompatActivity {

  public static final String EXTRA_BOOT_ANIMATION = "com.jrummyapps.bootanimations.EXTRA_BOOT_ANIMATION";

  /** The animation shown; null until a screen opened with a file has parsed it. */
  protected BootAnimation animation;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Null when the intent has no such extra; DetailsActivity then parses a file instead.
    animation = getIntent().getParcelableExtra(EXTRA_BOOT_ANIMATION);
  }

  @Override
  public int getThemeStyleRes() {
    // Every detail screen uses the theme the app config chooses.
    return getConfig().getActivityThemeResId();
  }
}
