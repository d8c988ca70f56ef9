/*
 * Checks that PurchaseState maps purchased product ids to feature flags and spaces out
 * interstitial ads. PurchaseState is static, so each test sets it with updatePurchases before
 * asserting, and null means no purchases. Interstitials are observed through the default EventBus,
 * which calls the registered Interstitials subscriber for each InterstitialAdEvent.
 */
package com.jrummyapps.bootanimations.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStateTest {

  @Test public void fullUnlockTurnsOnEveryFeature() {
    // The single full-unlock id must switch on all four feature flags.
    PurchaseState.updatePurchases(Collections.singletonList("unlock_boot_animations"));
    assertTrue(PurchaseState.isUnlocked());
    assertTrue(PurchaseState.isRemoveAds());
    assertTrue(PurchaseState.isRandomizer());
    assertTrue(PurchaseState.isGifToBoot());
    // getPurchases gives back the ids last passed in.
    assertEquals(Collections.singletonList("unlock_boot_animations"), PurchaseState.getPurchases());
  }

  @Test public void singleProductsTurnOnOnlyTheirFeature() {
    PurchaseState.updatePurchases(Arrays.asList("remove_ads", "gif_to_boot"));
    assertFalse(PurchaseState.isUnlocked());
    assertTrue(PurchaseState.isRemoveAds());
    assertFalse(PurchaseState.isRandomizer());
    assertTrue(PurchaseState.isGifToBoot());

    // null clears the earlier purchases and leaves an empty list, not null.
    PurchaseState.updatePurchases(null);
    assertFalse(PurchaseState.isRemoveAds());
    assertFalse(PurchaseState.isGifToBoot());
    assertTrue(PurchaseState.getPurchases().isEmpty());
  }

  public static class Interstitials {
    int count;

    @Subscribe public void on(PurchaseState.InterstitialAdEvent event) {
      count++;
    }
  }

  @Test public void interstitialsComeEveryTwoToSixPreviewsAndNeverAfterRemoveAds() {
    Interstitials interstitials = new Interstitials();
    EventBus.getDefault().register(interstitials);
    try {
      PurchaseState.updatePurchases(null);
      int previews = 0;
      // Counts calls until the first event arrives. Any count from 2 to 6 is accepted, because the
      // spacing between interstitials varies.
      while (interstitials.count == 0) {
        PurchaseState.showInterstitialIfDue();
        previews++;
      }
      assertTrue("after " + previews + " previews", previews >= 2 && previews <= 6);

      // After remove_ads, twelve more calls (twice the largest gap) must post nothing, so the
      // count stays at the one event from above.
      PurchaseState.updatePurchases(Collections.singletonList("remove_ads"));
      for (int i = 0; i < 12; i++) {
        PurchaseState.showInterstitialIfDue();
      }
      assertEquals(1, interstitials.count);
    } finally {
      // Unregistering in finally keeps this subscriber off the shared default bus for later tests,
      // even when an assertion fails.
      EventBus.getDefault().unregister(interstitials);
    }
  }
}
