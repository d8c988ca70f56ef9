package com.jrummyapps.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.jrummyapps.bootanimations.models.BootAnimation;
import com.valdaza.apps.boot.animations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfirmInstallActivityTest {

  @Test public void installReturnsTheAnimationAndTheBackupChoice() {
    BootAnimation animation = new BootAnimation();
    animation.md5 = "0123456789abcdef0123456789abcdef";
    animation.name = "aurora";
    Intent intent = new Intent().putExtra(ConfirmInstallActivity.EXTRA_BOOT_ANIMATION, animation);
    ConfirmInstallActivity activity = Robolectric.buildActivity(ConfirmInstallActivity.class, intent).setup().get();

    ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(false);
    activity.findViewById(R.id.button_install).performClick();

    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    Intent result = shadow.getResultIntent();
    assertEquals(animation, result.getParcelableExtra(ConfirmInstallActivity.EXTRA_BOOT_ANIMATION));
    assertFalse(result.getBooleanExtra(ConfirmInstallActivity.EXTRA_BACKUP_BOOT_ANIMATION, true));
  }
}
