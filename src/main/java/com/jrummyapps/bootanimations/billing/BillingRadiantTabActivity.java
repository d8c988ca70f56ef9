/*
 * Tab-based base activity that ties a BillingProcessorHelper to its lifecycle: created in
 * onCreate, refreshed on every onResume, destroyed in onDestroy. The billing callbacks are empty
 * defaults for subclasses to override. buyBootAnimations and buyRemoveAds each start the purchase
 * flow for one product id.
 */
package com.jrummyapps.bootanimations.billing;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jrummyapps.android.activity.RadiantTabActivity;

import java.util.List;

public abstract class BillingRadiantTabActivity extends RadiantTabActivity implements BillingProcessorHelper.BillingEventListener {

  private BillingProcessorHelper billingHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    billingHelper = new BillingProcessorHelper(this, this);
  }

  @Override
  protected void onDestroy() {
    billingHelper.destroy();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-queries owned purchases on each resume once setup has succeeded, so purchases update
    // PurchaseState when the screen returns.
    billingHelper.onResume();
  }

  @Override
  public void onPurchaseFlowResult(boolean success) {
  }

  @Override
  public void onSkuDetailsLoaded(@NonNull SkuDetails skuDetails) {
  }

  @Override
  public void onPurchasesLoaded(@NonNull List<Purchase> purchases, boolean notify) {
  }

  @Override
  public void onBillingSetupComplete() {

  }

  public void buyBootAnimations() {
    billingHelper.purchase("unlock_boot_animations");
  }

  public void buyRemoveAds() {
    billingHelper.purchase("remove_ads");
  }
}
