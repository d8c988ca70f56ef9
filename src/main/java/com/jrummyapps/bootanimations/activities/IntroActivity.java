/*
 * Shows the intro screen: an animated SVG logo, the app version, a fixed what's-new list and a
 * free or premium label. The upgrade button starts the purchase flow inherited from
 * BillingRadiantActivity. updateUpgradeUi runs at creation and again whenever purchases load, so
 * the screen follows the latest unlock state. Back is ignored, so close is the only way out.
 */
package com.jrummyapps.bootanimations.activities;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.Purchase;
import com.jaredrummler.android.widget.AnimatedSvgView;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.bootanimations.billing.BillingRadiantActivity;
import com.jrummyapps.bootanimations.utils.PurchaseState;

import java.util.List;

import lib.core.android.app.AppContext;
import lib.text.core.spans.SpannableBuilder;

public class IntroActivity extends BillingRadiantActivity {

  @Override
  public int getThemeStyleRes() {
    return getConfig().getActivityThemeResId();
  }

  /**
   * Joins the premium or free string and the version string with a space, choosing by the current
   * unlock state.
   */
  private String getVersionLabel() {
    String version = getString(R.string.version);
    String versionLabel = PurchaseState.isUnlocked() ? getString(R.string.premium)
        : getString(R.string.free);
    return versionLabel + " " + version;
  }

  /**
   * Each entry is a space, a bullet character (U+2022) and the text, followed by a line break.
   */
  private Spanned buildWhatsNewText() {
    SpannableBuilder builder = new SpannableBuilder();
    builder.append(" \u2022 Update for Android Nougat").newLine();
    builder.append(" \u2022 Material design re-write!").newLine();
    builder.append(" \u2022 Hundreds of added boot animations.").newLine();
    builder.append(" \u2022 High quality boot animation previews.").newLine();
    builder.append(" \u2022 YouTube boot animation previews.").newLine();
    return builder.build();
  }

  /**
   * Only ever hides the upgrade button and relabels skip as OK once unlocked; it never shows the
   * button again.
   */
  private void updateUpgradeUi() {
    ((TextView) findView(R.id.premium_version)).setText(getVersionLabel());
    if (PurchaseState.isUnlocked()) {
      Button btnUpgrade = findView(R.id.btn_upgrade);
      Button btnSkip = findView(R.id.btn_skip);
      btnUpgrade.setVisibility(View.GONE);
      btnSkip.setText(android.R.string.ok);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bootani__activity_intro);
    AnimatedSvgView animatedSvgView = findView(R.id.animated_svg_view);
    TextView appVersion = findView(R.id.app_version);
    TextView whatsNewText = findView(R.id.whats_new_text);
    // Uses the installed package's versionName, not a value fixed in resources.
    appVersion.setText(getString(R.string.version) + " " + AppContext.getPackageInfo().versionName);
    whatsNewText.setText(buildWhatsNewText());
    animatedSvgView.start();
    updateUpgradeUi();
  }

  /**
   * Left empty on purpose so back cannot skip the intro; leaving goes through close.
   */
  @Override
  public void onBackPressed() {
    // disable
  }

  @Override
  public void onPurchasesLoaded(@NonNull List<Purchase> purchases, boolean fromServer) {
    super.onPurchasesLoaded(purchases, fromServer);
    // Purchases can arrive after onCreate, so the label and buttons are refreshed here.
    updateUpgradeUi();
  }

  public void close(View view) {
    ActivityCompat.finishAfterTransition(this);
  }

  public void upgrade(View view) {
    // Starts the premium purchase from the inherited billing base class; the screen updates later
    // through onPurchasesLoaded.
    buyBootAnimations();
  }
}
