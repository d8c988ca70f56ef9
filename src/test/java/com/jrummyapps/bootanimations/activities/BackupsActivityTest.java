/*
 * Drives BackupsActivity under Robolectric against real files. setUp writes a boot animation zip
 * into a temporary folder and stores that folder in the default shared preferences as the install
 * directory. One test fills BootAnimationHelper's backup directory and checks the grid order and
 * the empty view. The other taps the add button to back up the installed zip and checks that a
 * second backup of the same zip is refused. Background work is awaited with waitFor, which polls
 * and idles the main looper.
 */
package com.jrummyapps.bootanimations.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.valdaza.apps.boot.animations.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import core.ext.android.utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class BackupsActivityTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private File installFile;

  @Before public void setUp() throws Exception {
    File installDir = tmp.newFolder("media");
    installFile = TestZips.bootAnimation(new File(installDir, "bootanimation.zip"));
    // commit() writes synchronously, so the setting is stored before any activity is built.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("bootanimation_install_directory", installDir.getPath()).commit();
  }

  /** Lets the background loaders and importers finish and their results reach the main thread. */
  private static void waitFor(BooleanSupplier done) throws Exception {
    // Gives up after 200 tries of 50 ms, about 10 seconds, without failing. The assertions that
    // follow then report the timeout.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test public void listsTheBackupsNewestFirstAndShowsTheEmptyViewWithoutThem() throws Exception {
    File backups = BootAnimationHelper.getBackupDirectory();
    File old = TestZips.bootAnimation(new File(backups, "old.zip"));
    // Setting an old modification time puts old.zip after new.zip in the list, since new.zip keeps
    // the current time.
    old.setLastModified(1_000_000L);
    TestZips.zip(new File(backups, "new.zip"), "10 10 5\np 0 0 a\n", "a/0.png", TestZips.png(4, 4, 7));

    BackupsActivity activity = Robolectric.buildActivity(BackupsActivity.class).setup().get();
    GridView grid = activity.findViewById(R.id.observable_grid_view);
    // The adapter fills in the background, so its count is polled rather than read once.
    waitFor(() -> grid.getAdapter().getCount() == 2);

    assertEquals("new.zip", ((com.jrummyapps.bootanimations.models.BootAnimation) grid.getAdapter().getItem(0)).name);
    assertEquals("old.zip", ((com.jrummyapps.bootanimations.models.BootAnimation) grid.getAdapter().getItem(1)).name);

    // Emptying the directory and building a second activity checks the empty state on a fresh
    // load.
    for (File file : backups.listFiles()) {
      file.delete();
    }
    BackupsActivity empty = Robolectric.buildActivity(BackupsActivity.class).setup().get();
    View svg = empty.findViewById(R.id.animated_svg_view);
    waitFor(() -> svg.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, svg.getVisibility());
  }

  @Test public void addBacksUpTheInstalledAnimationOnceThenSaysItExists() throws Exception {
    BackupsActivity activity = Robolectric.buildActivity(BackupsActivity.class).setup().get();
    View add = activity.findViewById(R.id.floating_action_button);
    GridView grid = activity.findViewById(R.id.observable_grid_view);
    // Waits until the add button is on screen before clicking it.
    waitFor(() -> add.isShown());

    // Two quick clicks must still produce a single backup. The test treats a null tag on the
    // button as the backup having finished.
    add.performClick();
    add.performClick();
    waitFor(() -> add.getTag() == null);

    File[] backups = BootAnimationHelper.getBackupDirectory().listFiles();
    assertEquals(1, backups.length);
    // Matching MD5 sums show the backup is a byte-for-byte copy of the installed zip.
    assertEquals(FileUtils.computeMd5(installFile), FileUtils.computeMd5(backups[0]));
    assertEquals(1, grid.getAdapter().getCount());

    // A third click after the backup exists must show a snackbar with the_backup_already_exists
    // and must not write a second file.
    add.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    TextView snackbar = activity.findViewById(R.id.snackbar_text);
    assertNotNull(snackbar);
    assertEquals(activity.getString(R.string.the_backup_already_exists), snackbar.getText().toString());
    assertEquals(1, BootAnimationHelper.getBackupDirectory().listFiles().length);
  }
}
