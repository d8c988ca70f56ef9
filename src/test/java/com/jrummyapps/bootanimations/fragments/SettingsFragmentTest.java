/*
 * Drives the settings screen hosted by SettingsActivity and reads results back through
 * BootAnimationHelper and the started intent. start() builds the activity and takes the
 * SettingsFragment placed in android.R.id.content. Each test clicks a preference and works the
 * dialog it opens or the activity it starts. It then idles the main looper before asserting.
 */
package com.jrummyapps.bootanimations.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jrummyapps.bootanimations.activities.SettingsActivity;
import com.jrummyapps.bootanimations.reboot.FileNameDialog;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.PurchaseState;
import com.valdaza.apps.boot.animations.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** The settings screen: what it stores is what the helpers read. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The Robolectric application, used for default preferences, string resources and the record of
   * started activities.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  private SettingsFragment start() {
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    return (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
  }

  @Test public void theChosenInstallMethodIsTheOneTheHelpersRead() {
    SettingsFragment fragment = start();
    ListPreference method = (ListPreference) fragment.findPreference("bootanimation_install_method");
    // Before any change, the preference's stored value must equal what detectInstallMethod
    // returns, so the default follows detection.
    assertEquals(BootAnimationHelper.detectInstallMethod(), method.getValue());

    method.performClick(fragment.getPreferenceScreen());
    android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // clickOnItem takes a position, so findIndexOfValue maps the value "flashable" to its index in
    // the entry values.
    shadowOf(dialog).clickOnItem(method.findIndexOfValue("flashable"));
    // The preference dismisses its dialog from a runnable posted to the window, which does not run
    // here; dismissing it is what that runnable does.
    dialog.dismiss();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("flashable", BootAnimationHelper.getInstallMethodSetting());
    // Choosing flashable must also switch the confirmation text resource that an install shows.
    assertEquals(R.string.confirm_install_boot_animation_flashable, BootAnimationHelper.getInstallConfirmation());
  }

  @Test public void aChosenFileNameBecomesTheInstallFile() {
    // The install directory is preset to the temporary folder before the screen starts; commit
    // writes synchronously, so the fragment sees it.
    android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("bootanimation_install_directory", tmp.getRoot().getPath()).commit();
    SettingsFragment fragment = start();
    Preference filename = fragment.findPreference("bootanimation_install_filename");

    filename.performClick(fragment.getPreferenceScreen());
    // The click adds the dialog fragment by a transaction; running pending transactions makes it
    // findable under the tag "FileNameDialog".
    fragment.getFragmentManager().executePendingTransactions();
    FileNameDialog dialog = (FileNameDialog) fragment.getFragmentManager().findFragmentByTag("FileNameDialog");
    ((EditText) dialog.getDialog().findViewById(R.id.edittext)).setText("custom.zip");
    ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    // The install file is the preset directory joined with the typed name, and the preference
    // summary changes to that name.
    assertEquals(new File(tmp.getRoot(), "custom.zip").getPath(), BootAnimationHelper.getInstallFile().getPath());
    assertEquals("custom.zip", filename.getSummary());
  }

  @Test public void contactUsWritesToSupportWithTheOwnedProducts() {
    // Two products are marked owned for this test; the finally block clears them again, because
    // PurchaseState is static and would leak into later tests.
    PurchaseState.updatePurchases(Arrays.asList("remove_ads", "randomizer"));
    try {
      SettingsFragment fragment = start();
      fragment.findPreference("contact_us").performClick(fragment.getPreferenceScreen());

      // Robolectric records the started activity instead of launching it, so the intent can be
      // inspected directly.
      Intent intent = shadowOf(app).getNextStartedActivity();
      String address = app.getString(R.string.email_support);
      assertEquals(Intent.ACTION_SENDTO, intent.getAction());
      assertTrue(intent.getDataString().startsWith("mailto:" + address + "?"));
      assertArrayEquals(new String[] {address}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
      assertEquals("Boot Animations Support", intent.getStringExtra(Intent.EXTRA_SUBJECT));
      // The body must list each owned product on its own line, in the order they were given.
      assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("remove_ads\nrandomizer\n"));
    } finally {
      PurchaseState.updatePurchases(null);
    }
  }
}
