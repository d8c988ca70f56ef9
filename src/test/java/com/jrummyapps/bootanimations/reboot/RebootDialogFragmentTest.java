/*
 * Opens the main screen's reboot menu four times, picks list entry 0, 1, 2 and 3 in turn, and
 * confirms each one. It then checks that the file named by SU_STUB_LOG holds exactly one command
 * line per choice, in the same order. The PATH check ensures that su resolves to the script in
 * stubs/bin. The log is deleted first so that lines from an earlier run cannot count.
 */
package com.jrummyapps.bootanimations.reboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jrummyapps.bootanimations.activities.MainActivity;
import com.valdaza.apps.boot.animations.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The reboot dialog from the main screen's menu, with the stand-in su (stubs/bin), which logs power
 * commands instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RebootDialogFragmentTest {

  @Test public void eachChoiceRecordsItsCommandAndRunsNothing() throws Exception {
    assertTrue("stubs/bin must come first on PATH",
        System.getenv("PATH").startsWith(new File("stubs/bin").getAbsolutePath() + File.pathSeparator));
    File log = new File(System.getenv("SU_STUB_LOG"));
    log.delete();
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    List<String> expected = Arrays.asList(
        "reboot", "setprop ctl.restart zygote", "reboot recovery", "reboot bootloader");

    // Choice index i must match expected.get(i), so the dialog's list positions 0 to 3 are
    // expected to produce these four commands in this order.
    for (int choice = 0; choice < expected.size(); choice++) {
      shadowOf(activity).clickMenuItem(R.id.action_reboot);
      activity.getFragmentManager().executePendingTransactions();
      RebootDialogFragment fragment = (RebootDialogFragment) activity.getFragmentManager().findFragmentByTag("RebootDialog");
      AlertDialog dialog = (AlertDialog) fragment.getDialog();
      ListView list = dialog.getListView();
      // Clicking the adapter's view at position choice acts like a tap on that entry. The dialog
      // records the selection before the positive button below acts on it.
      list.performItemClick(list.getAdapter().getView(choice, null, list), choice, choice);
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      // The command runs on a worker thread after a short wait.
      for (int i = 0; i < 100 && lines(log).size() <= choice; i++) {
        // Polls up to 100 times at 100 ms intervals, about 10 seconds in all, until the log has
        // choice + 1 lines. For example, after choice 1 it waits for two lines. On timeout it
        // falls through, and the final comparison reports the mismatch.
        Thread.sleep(100);
      }
    }

    assertEquals(expected, lines(log));
  }

  private static List<String> lines(File log) throws Exception {
    // A log file that was never created reads as no lines, so a command that never ran fails the
    // comparison instead of throwing.
    return log.exists() ? Files.readAllLines(log.toPath()) : Collections.<String>emptyList();
  }
}
