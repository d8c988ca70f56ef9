/*
 * Starts a minimal three-tab subclass of RadiantTabActivity under Robolectric. It checks that the
 * tab views carry the titles in order, that tapping a tab moves the pager to that tab's page, and
 * that the tapped tab's text colour differs from the others'.
 */
package com.jrummyapps.android.activity;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.jrummyapps.android.widget.tbv.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.core.base.res.Ids;

@RunWith(RobolectricTestRunner.class)
public class RadiantTabActivityTest {

  /**
   * Static so Robolectric can construct it without an outer instance; every hook returns fixed
   * values, and each page is an empty framework Fragment.
   */
  public static class ThreeTabActivity extends RadiantTabActivity {
    @Override protected int getTabBaseColor(int position) {
      return Color.BLUE;
    }

    @Override protected int getTabStripColor(int position) {
      return Color.WHITE;
    }

    @Override protected int[] getTitleResIds() {
      return new int[] {android.R.string.ok, android.R.string.cancel, android.R.string.copy};
    }

    @Override protected int[] getTabColors() {
      return new int[] {Color.RED, Color.GREEN, Color.BLUE};
    }

    @Override protected Fragment createFragment(int position) {
      return new Fragment();
    }
  }

  @Test public void tabsShowTheirTitlesAndATapShowsItsPage() {
    ThreeTabActivity activity = Robolectric.buildActivity(ThreeTabActivity.class).setup().get();
    TabView[] tabs = activity.getTabViews();
    assertEquals(3, tabs.length);
    // Titles follow the order of getTitleResIds, so index 2 shows the copy string.
    assertEquals(activity.getString(android.R.string.ok), tabs[0].getText().toString());
    assertEquals(activity.getString(android.R.string.copy), tabs[2].getText().toString());

    tabs[2].performClick();

    // The pager is found through the Ids alias, which points at R.id.pager.
    assertEquals(2, ((ViewPager) activity.findViewById(Ids.view_pager)).getCurrentItem());
    // The tapped tab is opaque in the strip colour; the others are dimmed to 204 of 255.
    assertEquals(Color.WHITE, tabs[2].getCurrentTextColor());
    assertEquals(204, Color.alpha(tabs[0].getCurrentTextColor()));
  }
}
