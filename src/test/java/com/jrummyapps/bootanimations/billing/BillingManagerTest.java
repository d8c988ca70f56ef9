/*
 * Tests BillingManager without a store connection under Robolectric, feeding purchase results
 * straight into onPurchasesUpdated and recording what reaches its listener. Recorder turns each
 * callback into a string, so a whole exchange can be checked as one list. The last test signs data
 * with a freshly generated RSA key to check SignatureVerifier on its own.
 */
package com.jrummyapps.bootanimations.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

  /** The key BillingProcessorHelper gives its BillingManager. */
  static final String APP_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

  /**
   * Keeps the calls in order so a test can compare them with an exact expected list.
   */
  static class Recorder implements BillingManager.BillingManagerListener {
    final List<String> calls = new ArrayList<>();

    @Override public void onError(int code) {
      calls.add("error " + code);
    }

    @Override public void onSetupFinished() {
      calls.add("setup");
    }

    @Override public void onPurchasesUpdated2(List<Purchase> list, boolean isCalledByAPI) {
      calls.add("purchases " + list.size() + " " + isCalledByAPI);
    }
  }

  @Test public void withNoStoreSetupReportsBillingUnavailable() {
    Context context = RuntimeEnvironment.getApplication();
    Recorder recorder = new Recorder();

    BillingManager manager = new BillingManager(context, APP_KEY, recorder);
    // Under Robolectric there is no store, so setup ends with BILLING_UNAVAILABLE and the listener
    // is never called.
    manager.refreshPurchases();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, manager.getSetupResponseCode());
    assertFalse(BillingManager.isBillingAvailable(context));
    assertTrue(recorder.calls.isEmpty());
  }

  @Test public void aPurchaseNotSignedByTheStoreIsDropped() throws Exception {
    Recorder recorder = new Recorder();
    BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication(), APP_KEY, recorder);
    // The purchase's signature was not made with the key matching APP_KEY, so verification of it
    // fails.
    Purchase purchase = new Purchase("{\"productId\":\"unlock_boot_animations\",\"purchaseToken\":\"t\",\"acknowledged\":true}", "c2lnbmF0dXJl");

    manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
        Collections.singletonList(purchase));
    shadowOf(Looper.getMainLooper()).idle();

    // The unverified purchase is dropped, so the listener gets an empty list with isCalledByAPI
    // true.
    assertEquals(Collections.singletonList("purchases 0 true"), recorder.calls);
  }

  @Test public void aFailedPurchaseFlowIsReportedAsAnError() {
    Recorder recorder = new Recorder();
    BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication(), APP_KEY, recorder);

    // A response code other than OK, with a null list, goes to onError with that code rather than
    // to onPurchasesUpdated2.
    manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).build(), null);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(Collections.singletonList("error " + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), recorder.calls);
  }

  @Test public void signatureVerifierAcceptsOnlyDataSignedWithTheKey() throws Exception {
    KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    // The algorithm must match the one SignatureVerifier checks with, or the valid pair below
    // would fail as well.
    Signature signer = Signature.getInstance("SHA1withRSA");
    signer.initSign(keys.getPrivate());
    signer.update("{\"productId\":\"remove_ads\"}".getBytes());
    // Both the signature and the key are passed as Base64 text, the form verifyPurchase takes.
    String signature = android.util.Base64.encodeToString(signer.sign(), android.util.Base64.DEFAULT);
    String key = android.util.Base64.encodeToString(keys.getPublic().getEncoded(), android.util.Base64.DEFAULT);

    assertTrue(SignatureVerifier.verifyPurchase(key, "{\"productId\":\"remove_ads\"}", signature));
    // The same signature over different data must be rejected.
    assertFalse(SignatureVerifier.verifyPurchase(key, "{\"productId\":\"unlock_boot_animations\"}", signature));
  }
}
