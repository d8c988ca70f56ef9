package com.jrummyapps.bootanimations.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class PurchaseStateTest {

  @Test public void fullUnlockTurnsOnEveryFeature() {
    PurchaseState.updatePurchases(Collections.singletonList("unlock_boot_animations"));
    assertTrue(PurchaseState.isUnlocked());
    assertTrue(PurchaseState.isRemoveAds());
    assertTrue(PurchaseState.isRandomizer());
    assertTrue(PurchaseState.isGifToBoot());
    assertEquals(Collections.singletonList("unlock_boot_animations"), PurchaseState.getPurchases());
  }

  @Test public void singleProductsTurnOnOnlyTheirFeature() {
    PurchaseState.updatePurchases(Arrays.asList("remove_ads", "gif_to_boot"));
    assertFalse(PurchaseState.isUnlocked());
    assertTrue(PurchaseState.isRemoveAds());
    assertFalse(PurchaseState.isRandomizer());
    assertTrue(PurchaseState.isGifToBoot());

    PurchaseState.updatePurchases(null);
    assertFalse(PurchaseState.isRemoveAds());
    assertFalse(PurchaseState.isGifToBoot());
    assertTrue(PurchaseState.getPurchases().isEmpty());
  }
}
