/*
 * Checks that the theme chosen by RadiantAppCompatActivity's config follows the device night mode,
 * by starting an activity that applies it and reading isLightTheme.
 */
package com.jrummyapps.android.radiant.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RadiantAppCompatActivityTest {

  public static class ThemedActivity extends RadiantAppCompatActivity {
    @Override public int getThemeStyleRes() {
      // Uses the config's activity theme, so the test sees exactly what the config picks.
      return getConfig().getActivityThemeResId();
    }
  }

  private static boolean startsWithLightTheme() {
    ThemedActivity activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
    TypedValue value = new TypedValue();
    activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
    // A boolean attribute resolves to nonzero data when it is true.
    return value.data != 0;
  }

  @Test public void lightModeGivesTheLightTheme() {
    assertTrue(startsWithLightTheme());
  }

  /**
   * The night qualifier switches the configuration to night mode for this test only.
   */
  @Test @Config(qualifiers = "night") public void nightModeGivesTheDarkTheme() {
    assertFalse(startsWithLightTheme());
  }
}
