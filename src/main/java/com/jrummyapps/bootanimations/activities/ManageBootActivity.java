/*
 * Opens DetailsActivity on the installed boot animation file and hides the install and delete
 * actions.
 */
package com.jrummyapps.bootanimations.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;

/**
 * The boot animation installed now, opened from the main screen's "edit boot animation" button:
 * its details with the actions that apply to it (preview, export as GIF, favourite). It is the
 * installed file, so it is not installed again or deleted from here.
 */
public class ManageBootActivity extends DetailsActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must run before super.onCreate, because DetailsActivity reads this file from the intent
    // there and parses it.
    getIntent().putExtra("com.jrummyapps.FILE", (Parcelable) BootAnimationHelper.getInstallFile());
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    boolean result = super.onPrepareOptionsMenu(menu);
    // Runs after DetailsActivity has prepared the actions, so its visibility settings are
    // overridden here.
    if (animation != null) {
      menu.findItem(R.id.action_install).setVisible(false);
      menu.findItem(R.id.action_delete).setVisible(false);
    }
    return result;
  }
}
