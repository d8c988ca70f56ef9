/*
 * Checks ConfirmInstallActivity, which is started with a BootAnimation extra. Pressing install
 * must return RESULT_OK with the same animation and the state of the backup checkbox. The checkbox
 * must start unchecked when the backup directory already holds a copy of the installed zip.
 * confirm() builds and fully sets up the activity for a given animation.
 */
package com.jrummyapps.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.valdaza.apps.boot.animations.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import core.ext.android.prefs.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class ConfirmInstallActivityTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private static ConfirmInstallActivity confirm(BootAnimation animation) {
    Intent intent = new Intent().putExtra(ConfirmInstallActivity.EXTRA_BOOT_ANIMATION, animation);
    return Robolectric.buildActivity(ConfirmInstallActivity.class, intent).setup().get();
  }

  @Test public void installReturnsTheAnimationAndTheBackupChoice() {
    BootAnimation animation = new BootAnimation();
    // Giving the animation an md5 and a name means there is content that must survive the round
    // trip through the intents, which assertEquals compares below.
    animation.md5 = "0123456789abcdef0123456789abcdef";
    animation.name = "aurora";
    ConfirmInstallActivity activity = confirm(animation);

    ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(false);
    activity.findViewById(R.id.button_install).performClick();

    ShadowActivity shadow = shadowOf(activity);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    Intent result = shadow.getResultIntent();
    assertEquals(animation, result.getParcelableExtra(ConfirmInstallActivity.EXTRA_BOOT_ANIMATION));
    // The default is true, so this assertion passes only if the extra is present and set to false.
    assertFalse(result.getBooleanExtra(ConfirmInstallActivity.EXTRA_BACKUP_BOOT_ANIMATION, true));
  }

  @Test public void noBackupIsOfferedWhenOneAlreadyHoldsTheInstalledAnimation() throws Exception {
    File installDir = tmp.newFolder("media");
    // The install directory is stored, through the app's own PreferenceManager wrapper, before the
    // activity is built and reads it.
    PreferenceManager.getDefault().putString("bootanimation_install_directory", installDir.getPath());
    File installed = TestZips.bootAnimation(new File(installDir, "bootanimation.zip"));
    // The copy has a different file name, so only its content matches the installed zip.
    // Files.copy throws if old.zip already exists.
    Files.copy(installed.toPath(), new File(BootAnimationHelper.getBackupDirectory(), "old.zip").toPath());

    // The animation passed in is empty, so only the files on disk decide whether the checkbox is
    // checked.
    assertFalse(((CheckBox) confirm(new BootAnimation()).findViewById(R.id.checkbox)).isChecked());
  }
}
