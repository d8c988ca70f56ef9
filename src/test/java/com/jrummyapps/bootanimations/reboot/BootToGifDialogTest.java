/*
 * Tests the export dialog of BootToGifDialog. show() builds a boot animation zip, opens the dialog
 * for it on a bare AppCompatActivity and returns the AlertDialog. Each test fills the speed
 * fields, presses OK and idles the looper. It then inspects the service start that Robolectric
 * recorded instead of running it.
 */
package com.jrummyapps.bootanimations.reboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.services.BootToGifService;
import com.valdaza.apps.boot.animations.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BootToGifDialogTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private AlertDialog show() throws Exception {
    File zip = TestZips.bootAnimation(new File(tmp.getRoot(), "anim.zip"));
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    BootToGifDialog.showExportDialog(activity, BootAnimation.from(new LocalFile(zip)));
    // Running pending transactions makes the dialog fragment findable under the tag
    // "BootToGifDialog" with its dialog already built.
    activity.getFragmentManager().executePendingTransactions();
    return (AlertDialog) ((BootToGifDialog) activity.getFragmentManager().findFragmentByTag("BootToGifDialog")).getDialog();
  }

  @Test public void exportStartsTheServiceWithTheChosenSpeed() throws Exception {
    AlertDialog dialog = show();

    ((EditText) dialog.findViewById(R.id.fps_edit_text)).setText("12");
    ((EditText) dialog.findViewById(R.id.delay_edit_text)).setText("3");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling runs anything the click posted before the recorded service start is read.
    shadowOf(Looper.getMainLooper()).idle();

    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(BootToGifService.class.getName(), intent.getComponent().getClassName());
    // getIntExtra falls back to 0, so a missing extra fails these checks instead of passing
    // silently.
    assertEquals(12, intent.getIntExtra(BootToGifService.EXTRA_FRAME_RATE, 0));
    assertEquals(3, intent.getIntExtra(BootToGifService.EXTRA_DELAY, 0));
    // The GIF goes beside the source zip with the same base name: anim.zip becomes anim.gif.
    assertEquals(new File(tmp.getRoot(), "anim.gif").getAbsolutePath(),
        ((LocalFile) intent.getParcelableExtra(BootToGifService.EXTRA_DESTINATION)).path);
  }

  @Test public void anEmptySpeedStartsNoExport() throws Exception {
    AlertDialog dialog = show();

    ((EditText) dialog.findViewById(R.id.fps_edit_text)).setText("");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
  }
}
