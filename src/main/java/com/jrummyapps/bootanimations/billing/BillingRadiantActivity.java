/*
 * Base activity that ties a BillingProcessorHelper to its lifecycle. The helper is created in
 * onCreate, refreshed on every onResume and destroyed in onDestroy. The billing callbacks are
 * empty defaults that subclasses override to react. buyBootAnimations starts the purchase flow for
 * one product id.
 */
package com.jrummyapps.bootanimations.billing;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jrummyapps.android.radiant.activity.RadiantAppCompatActivity;

import java.util.List;

public abstract class BillingRadiantActivity extends RadiantAppCompatActivity implements BillingProcessorHelper.BillingEventListener {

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
    // Re-queries owned purchases each time the screen returns, but only once setup has succeeded.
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
}
