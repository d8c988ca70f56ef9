/*
 * Simulates a boot with randomizing on. BootReceiver schedules an alarm, the alarm starts
 * BootRandomizerService, and that service's thread starts RandomizeService, which installs one of
 * the downloaded favourites into a temporary system/media folder. Each favourite is saved under
 * the download directory at a path keyed by its md5 and registered with FavoritesManager. setUp
 * clears FavoritesManager's singleton and turns the randomizer purchase flag on, and tearDown
 * turns the flag off again.
 */
package com.jrummyapps.bootanimations.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.FavoritesManager;
import com.jrummyapps.bootanimations.utils.PurchaseState;
import com.valdaza.bootanimations.service.BootRandomizerService;
import com.valdaza.bootanimations.service.BootReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import core.ext.android.utils.FileUtils;

/** A boot with randomizing on installs a random downloaded favourite with the stand-in su. */
@RunWith(RobolectricTestRunner.class)
public class RandomizeServiceTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private final Application app = RuntimeEnvironment.getApplication();
  private File installFile;

  @Before public void setUp() {
    File installDir = new File(tmp.getRoot(), "system/media");
    installDir.mkdirs();
    installFile = new File(installDir, "bootanimation.zip");
    android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean("ba_randomize_enabled", true)
        .putString("bootanimation_install_method", "system")
        .putString("bootanimation_install_directory", installDir.getPath())
        .putString("bootanimation_download_directory", new File(tmp.getRoot(), "downloads").getPath())
        .putBoolean("bootanimation_autofit", false).commit();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Clearing the singleton makes getInstance build a fresh manager, so favourites added in an
    // earlier test do not carry over.
    ReflectionHelpers.setStaticField(FavoritesManager.class, "instance", null);
    // This is a static setting, which is why tearDown has to reset it for later tests.
    PurchaseState.setRandomizer(true);
  }

  @After public void tearDown() {
    PurchaseState.setRandomizer(false);
  }

  /** Writes a downloaded favourite where the app keeps it, named by its md5. */
  private byte[] favourite(int seed) throws Exception {
    // Every favourite has the same one-frame 32 by 48 layout; only the seed differs. Seeds 1 to 3
    // are meant to give three distinct zips and md5s.
    File zip = TestZips.zip(tmp.newFile(), "32 48 30\np 0 0 part0\n", "part0/00000.png", TestZips.png(32, 48, seed));
    // Resolves to downloads/bootanimations/<md5>/bootanimation.zip under the configured download
    // directory.
    File saved = new File(tmp.getRoot(), "downloads/bootanimations/" + FileUtils.computeMd5(zip) + "/bootanimation.zip");
    saved.getParentFile().mkdirs();
    // The zip is moved rather than copied, so the bytes returned are exactly those of the saved
    // favourite.
    assertTrue(zip.renameTo(saved));
    FavoritesManager.getInstance().addFavorite(BootAnimation.from(new LocalFile(saved)));
    return Files.readAllBytes(saved.toPath());
  }

  /** Delivers BOOT_COMPLETED, fires the alarm it sets and runs the services it starts. */
  private void boot() throws Exception {
    new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    // Fires the alarm that BootReceiver scheduled, which queues BootRandomizerService.
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    Intent intent = shadowOf(app).getNextStartedService();
    // startCommand(0, 1) delivers the intent. The work runs on the service's randomizerThread,
    // which is read by reflection and joined so that it has finished.
    BootRandomizerService boot = Robolectric.buildService(BootRandomizerService.class, intent).create().startCommand(0, 1).get();
    ((Thread) ReflectionHelpers.getField(boot, "randomizerThread")).join();
    shadowOf(Looper.getMainLooper()).idle();
    // The service must have stopped itself once its thread was done.
    assertTrue(shadowOf(boot).isStoppedBySelf());

    // The next queued service must be RandomizeService, and it is then run synchronously on the
    // test thread.
    Intent randomize = shadowOf(app).getNextStartedService();
    assertEquals(RandomizeService.class.getName(), randomize.getComponent().getClassName());
    RandomizeService service = Robolectric.buildService(RandomizeService.class, randomize).create().get();
    service.onHandleIntent(randomize);
  }

  @Test public void aBootInstallsOneOfTheFavourites() throws Exception {
    List<byte[]> favourites = List.of(favourite(1), favourite(2), favourite(3));

    boot();

    byte[] installed = Files.readAllBytes(installFile.toPath());
    // The choice is random, so any one of the three favourites is accepted.
    assertTrue(favourites.stream().anyMatch(bytes -> Arrays.equals(bytes, installed)));
  }

  @Test public void oneFavouriteIsNoChoice() throws Exception {
    favourite(1);

    boot();

    // With only one favourite the boot installs nothing, so the target file is never created.
    assertFalse(installFile.exists());
  }
}
