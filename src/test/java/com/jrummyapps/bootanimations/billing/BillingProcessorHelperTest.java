/*
 * Tests the billing helper under Robolectric, using a Recorder listener that logs each callback as
 * a short string. Each test checks both that log and the static PurchaseState flags. Because
 * PurchaseState outlives a single test, each test first clears it with updatePurchases(null). It
 * then builds a bare activity, drives the helper and idles the main looper, so that anything the
 * helper posted has run before the assertions.
 */
package com.jrummyapps.bootanimations.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jrummyapps.bootanimations.utils.PurchaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingProcessorHelperTest {

  /**
   * Turns every listener callback into one string in call order, so a whole sequence of events can
   * be compared with a single assertEquals on the list.
   */
  static class Recorder implements BillingProcessorHelper.BillingEventListener {
    final List<String> calls = new ArrayList<>();

    @Override public void onPurchaseFlowResult(boolean z) {
      calls.add("flow " + z);
    }

    @Override public void onSkuDetailsLoaded(@NonNull SkuDetails skuDetails) {
      calls.add("sku " + skuDetails.getSku());
    }

    @Override public void onPurchasesLoaded(@NonNull List<Purchase> list, boolean z) {
      calls.add("purchases " + list.size() + " " + z);
    }

    @Override public void onBillingSetupComplete() {
      calls.add("setup");
    }
  }

  /**
   * Builds a Purchase from JSON holding the product id, the given purchaseTime, a token derived
   * from the id, purchaseState 1 and acknowledged true, with a fixed signature string as the
   * second argument.
   */
  static Purchase purchase(String productId, long time) throws Exception {
    return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseTime\":" + time
        + ",\"purchaseToken\":\"token-" + productId + "\",\"purchaseState\":1,\"acknowledged\":true}", "c2ln");
  }

  /**
   * With no billing service reachable, the listener must get no callback at all, not even setup,
   * and every unlock flag must stay false.
   */
  @Test public void withNoStoreTheAppStaysUnpaidAndAPurchaseRequestEndsQuietly() {
    PurchaseState.updatePurchases(null);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Recorder recorder = new Recorder();

    BillingProcessorHelper helper = new BillingProcessorHelper(activity, recorder);
    helper.onResume();
    helper.purchase("unlock_boot_animations");
    // Idling before the assertions means any callback the failed connection or purchase posted has
    // already run, so the empty recorder is meaningful.
    shadowOf(Looper.getMainLooper()).idle();
    helper.destroy();

    assertTrue(recorder.calls.isEmpty());
    assertFalse(PurchaseState.isUnlocked());
    assertFalse(PurchaseState.isRemoveAds());
    assertFalse(PurchaseState.isGifToBoot());
  }

  @Test public void deliveredPurchasesSetTheFlagsByProductId() throws Exception {
    PurchaseState.updatePurchases(null);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Recorder recorder = new Recorder();
    BillingProcessorHelper helper = new BillingProcessorHelper(activity, recorder);

    // remove_ads is delivered first with purchaseTime 1000, unlock_boot_animations second with
    // 2000.
    List<Purchase> purchases = new ArrayList<>(Arrays.asList(purchase("remove_ads", 1000), purchase("unlock_boot_animations", 2000)));
    helper.onPurchasesUpdated2(purchases, false);
    shadowOf(Looper.getMainLooper()).idle();

    // The expected list is the reverse of the delivered order, with the later purchaseTime first.
    assertEquals(Arrays.asList("unlock_boot_animations", "remove_ads"), PurchaseState.getPurchases());
    // Owning these two products is expected to turn on the unlocked, randomizer and GIF-to-boot
    // flags together.
    assertTrue(PurchaseState.isUnlocked());
    assertTrue(PurchaseState.isRandomizer());
    assertTrue(PurchaseState.isGifToBoot());
    // Exactly one purchases callback is expected, carrying the list size 2 and the false flag
    // passed in.
    assertEquals(Arrays.asList("purchases 2 false"), recorder.calls);
  }
}
