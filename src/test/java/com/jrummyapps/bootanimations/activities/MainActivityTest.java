/*
 * Checks MainActivity under Robolectric: its four tabs and one-time intro, the fragment behind the
 * Saved tab, how ads and purchase menu items follow PurchaseState, and what the GIF and install
 * buttons open. PurchaseState is static, so unpaid() clears it after each test to keep one test's
 * purchases out of the next.
 */
package com.jrummyapps.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.jrummyapps.android.widget.tbv.TabBarView;
import com.jrummyapps.bootanimations.fragments.SortedAnimationFragment;
import com.jrummyapps.bootanimations.reboot.PremiumDialog;
import com.jrummyapps.bootanimations.utils.PurchaseState;
import com.valdaza.apps.boot.animations.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @After public void unpaid() {
    PurchaseState.updatePurchases(null);
  }

  @Test public void startsWithItsFourTabsAndShowsTheIntroOnlyOnce() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    TabBarView tabs = activity.getSupportActionBar().getCustomView().findViewById(R.id.radiant_tab_bar_view);
    String[] titles = {"Top", "Random", "Search", "Saved"};
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], tabs.getTabView(i).getText().toString());
    }
    Intent intro = shadowOf(activity).getNextStartedActivity();
    assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

    // A second activity in the same test sees the intro as already shown, so it starts nothing.
    MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertNull(shadowOf(again).getNextStartedActivity());
  }

  @Test public void theSavedTabIsASortedAnimationFragment() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // This tag is the one the platform FragmentPagerAdapter gives the page at position 3, the
    // fourth tab, built from the pager's id.
    Fragment saved = activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3");
    assertTrue(saved instanceof SortedAnimationFragment);
  }

  @Test public void unpaidShowsTheBannerAndBothPurchasesWhileTheFullUnlockHidesThem() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity shadow = shadowOf(activity);
    Menu menu = shadow.getOptionsMenu();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_ad_container).getVisibility());
    assertTrue(menu.findItem(R.id.action_purchase_premium).isVisible());
    assertTrue(menu.findItem(R.id.action_remove_ads).isVisible());

    // Owning unlock_boot_animations counts as the full unlock. onPurchasesLoaded and
    // invalidateOptionsMenu make the activity apply it, and idling the looper runs the queued menu
    // rebuild.
    PurchaseState.updatePurchases(Collections.singletonList("unlock_boot_animations"));
    activity.onPurchasesLoaded(Collections.emptyList(), false);
    activity.invalidateOptionsMenu();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(View.GONE, activity.findViewById(R.id.banner_ad_container).getVisibility());
    // The menu is read again after invalidation, so the rebuilt menu is the one checked.
    menu = shadow.getOptionsMenu();
    assertFalse(menu.findItem(R.id.action_purchase_premium).isVisible());
    assertFalse(menu.findItem(R.id.action_remove_ads).isVisible());
  }

  @Test public void theGifButtonOffersPremiumUntilOwnedAndThePickersAskForTheirFiles() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    android.app.FragmentManager fragments = activity.getFragmentManager();

    // Without gif_to_boot, the button opens PremiumDialog instead of a file picker.
    activity.findViewById(R.id.fab_gif_to_bootanimation).performClick();
    // Dialog fragments are added by transaction, so pending transactions are run before the
    // fragments are looked up.
    fragments.executePendingTransactions();
    assertTrue(fragments.findFragmentByTag("PremiumFeatureDialog") instanceof PremiumDialog);
    assertNull(fragments.findFragmentByTag("FilePickerDialog"));

    PurchaseState.updatePurchases(Collections.singletonList("gif_to_boot"));
    activity.findViewById(R.id.fab_gif_to_bootanimation).performClick();
    fragments.executePendingTransactions();
    // The GIF picker and the install picker are told apart only by their event_id arguments.
    assertEquals(6845, fragments.findFragmentByTag("FilePickerDialog").getArguments().getInt("event_id"));
    ((android.app.DialogFragment) fragments.findFragmentByTag("FilePickerDialog")).dismiss();
    fragments.executePendingTransactions();

    activity.findViewById(R.id.fab_install_local_bootanimation).performClick();
    fragments.executePendingTransactions();
    assertEquals(6846, fragments.findFragmentByTag("FilePickerDialog").getArguments().getInt("event_id"));
  }
}
