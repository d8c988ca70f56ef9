/*
 * Keeps purchase flags, the list of purchase tokens and the interstitial ad counter as static
 * in-memory state shared by the whole process. updatePurchases rebuilds every flag and the list
 * from a token list, while the setters change single flags.
 */
package com.jrummyapps.bootanimations.utils;

import androidx.annotation.Nullable;

import core.ext.android.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PurchaseState {

  private static final List<String> purchases = new ArrayList<>();
  private static boolean unlocked = false;
  private static boolean removeAds = false;
  private static boolean randomizer = false;
  private static boolean gifToBoot = false;

  private static Integer interstitialThreshold;
  private static int interstitialCount = 0;

  /**
   * Returns the live list, which updatePurchases clears and refills.
   */
  public static List<String> getPurchases() {
    return purchases;
  }

  public static boolean isRemoveAds() {
    return removeAds;
  }

  public static boolean isGifToBoot() {
    return gifToBoot;
  }

  public static boolean isUnlocked() {
    return unlocked;
  }

  public static boolean isRandomizer() {
    return randomizer;
  }

  /**
   * Does nothing when ads are removed. Otherwise a threshold from 2 to 6 is drawn when none is
   * set, and each call adds one to the count. When the count reaches the threshold, an
   * InterstitialAdEvent is posted and both values are reset, so the next call draws a new
   * threshold; with a threshold of 4, the fourth call posts the event.
   */
  public static void showInterstitialIfDue() {
    if (isRemoveAds()) return;

    if (interstitialThreshold == null) {
      interstitialThreshold = new Random().nextInt(5) + 2;
      Analytics.event("Random Interstitial Ad")
          .put("max", 6)
          .put("min", 2)
          .put("actual", interstitialThreshold)
          .send();
    }
    interstitialCount++;
    if (interstitialCount == interstitialThreshold) {
      Analytics.event("Request Interstitial Ad")
          .put("previews_count", interstitialCount)
          .send();
      interstitialCount = 0;
      interstitialThreshold = null;
      EventBus.getDefault().post(new InterstitialAdEvent());
    }
  }

  public static void setRemoveAds(boolean ads) {
    PurchaseState.removeAds = ads;
  }

  public static void setGifToBoot(boolean gifToBoot) {
    PurchaseState.gifToBoot = gifToBoot;
  }

  public static void setUnlocked(boolean unlocked) {
    PurchaseState.unlocked = unlocked;
  }

  public static void setRandomizer(boolean randomizer) {
    PurchaseState.randomizer = randomizer;
  }

  public static void updatePurchases(@Nullable List<String> purchaseTokens) {
    // A null list clears every flag and leaves purchases empty.
    boolean unlocked = purchaseTokens != null && purchaseTokens.contains("unlock_boot_animations");
    boolean removeAds = purchaseTokens != null && purchaseTokens.contains("remove_ads");
    boolean randomizer = purchaseTokens != null && purchaseTokens.contains("randomizer");
    boolean gifToBoot = purchaseTokens != null && purchaseTokens.contains("gif_to_boot");

    setUnlocked(unlocked);
    // The unlock purchase turns on the other three flags as well.
    setRemoveAds(isUnlocked() || removeAds);
    setRandomizer(isUnlocked() || randomizer);
    setGifToBoot(isUnlocked() || gifToBoot);

    PurchaseState.purchases.clear();
    if (purchaseTokens != null) {
      PurchaseState.purchases.addAll(purchaseTokens);
    }
  }

  /**
   * Posted on the default EventBus by showInterstitialIfDue.
   */
  public static class InterstitialAdEvent {}

  public static class AdLoadedEvent {}
}
