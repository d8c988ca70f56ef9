/*
 * Sets up the ad SDK and decides whether ads appear. initialize loads a raw config resource as
 * UTF-8 text into the SDK. initializeAds starts a consent step once and begins ads only after it
 * completes. showInterstitial emits an event only when the user has not bought ad removal.
 * disableAds turns ads off and resets the once-only flag. SDK exceptions are caught and passed to
 * logError, so none reach callers.
 */
package com.jrummyapps.bootanimations.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.bootanimations.utils.PurchaseState;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;

import java.io.InputStream;

public abstract class AdManager {

  /**
   * Makes initializeAds run once. It is set before the consent callback fires, so a second call
   * while consent is pending is also ignored.
   */
  private static boolean initialized;

  public static boolean shouldShowAds() {
    return !PurchaseState.isRemoveAds();
  }

  public static void disableAds() {
    // Cleared so that a later initializeAds call runs the consent step and SDK initialization
    // again.
    initialized = false;
    try {
      Ivory_Java.Instance.Ads.Disable();
    } catch (Exception e) {
      logError("disableAds", e);
    }
  }

  public static void initialize(@NonNull Context context) {
    try {
      logEvent("initialize");
      InputStream configStream = context.getResources().openRawResource(R.raw.ivory_config);
      byte[] data = new byte[configStream.available()];
      //noinspection ResultOfMethodCallIgnored
      configStream.read(data);
      configStream.close();
      String configStr = new String(data, "UTF-8");
      // Any exception, such as a missing resource, a read error or an SDK rejection, is caught
      // below and leaves the SDK without this config.
      Ivory_Java.Instance.LoadConfig(configStr);
    } catch (Exception e) {
      logError("initialize", e);
    }
  }

  public static void initializeAds() {
    if (!initialized) {
      initialized = true;
      logEvent("initializeAds");
      // Ads.Initialize runs only inside the consent callback, so ads never start before that
      // process calls back.
      PlatformHelper.Instance.StartGDPRConsentProcess(() -> {
        logEvent("initializeAds: GDPR passed");
        try {
          Ivory_Java.Instance.Ads.Initialize();
        } catch (Exception e) {
          logError("initializeAds", e);
        }
      });
    }
  }

  public static void showInterstitial() {
    // When PurchaseState reports ad removal as bought, no event is emitted and no interstitial is
    // requested.
    if (!shouldShowAds()) {
      return;
    }

    try {
      Ivory_Java.Instance.Events.Emit("show_interstitial");
    } catch (Exception e) {
      logError("showInterstitial", e);
    }
  }

  private static void logEvent(String event) {
  }

  private static void logError(String message, Throwable e) {
  }
}
