/*
 * Shows a confirmation message and a backup checkbox. The buttons return the result to the screen
 * that opened it: install passes back the animation and the checkbox state with RESULT_OK, and
 * dismiss returns RESULT_CANCELED.
 */
package com.jrummyapps.bootanimations.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.radiant.activity.RadiantAppCompatActivity;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;

/**
 * Dialog-like screen that confirms installing a boot animation. It installs nothing itself: with
 * "Install" it returns the animation and the backup choice to the caller (request 38747).
 */
public class ConfirmInstallActivity extends RadiantAppCompatActivity {

  public static final String EXTRA_BOOT_ANIMATION = "com.jrummyapps.bootanimations.activities.ConfirmInstallActivity.BOOT_ANIMATION";
  public static final String EXTRA_BACKUP_BOOT_ANIMATION = "com.jrummyapps.bootanimations.activities.ConfirmInstallActivity.BACKUP_BOOT_ANIMATION";

  private BootAnimation animation;
  private CheckBox checkBox;

  @Override
  public int getThemeStyleRes() {
    // Uses a dialog style in the dark or light theme, whichever matches the config.
    switch (getConfig().getThemeMode()) {
      case DARK:
        return R.style.Radiant_Dark_NoActionBar_MaterialDialog;
      default:
        return R.style.Radiant_Light_NoActionBar_MaterialDialog;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bootani__activity_confirm_install);
    // The animation is only passed back to the caller in the result; this screen never reads it.
    animation = getIntent().getParcelableExtra(EXTRA_BOOT_ANIMATION);
    ((TextView) findView(R.id.message)).setText(BootAnimationHelper.getInstallConfirmation());
    checkBox = findView(R.id.checkbox);
    // The checkbox starts from the stored backup preference.
    checkBox.setChecked(BootAnimationHelper.shouldBackUp());
  }

  /**
   * Takes a View so its signature fits a click handler.
   */
  public void install(View view) {
    Intent data = new Intent();
    data.putExtra(EXTRA_BOOT_ANIMATION, animation);
    // The caller reads this flag to decide whether to back up the current animation before
    // installing.
    data.putExtra(EXTRA_BACKUP_BOOT_ANIMATION, checkBox.isChecked());
    setResult(Activity.RESULT_OK, data);
    finishAfterTransition();
  }

  /**
   * Returning RESULT_CANCELED means callers such as DetailsActivity do nothing.
   */
  public void dismiss(View view) {
    setResult(Activity.RESULT_CANCELED);
    finishAfterTransition();
  }
}
