/*
 * Runs BootInstallService end to end. Each test sets preferences, starts an install through
 * BootAnimationInstaller, passes the started intent straight to onHandleIntent, and reads the text
 * of the single notification posted. The install target is system/media/bootanimation.zip under a
 * temporary folder, set through preferences, with su taken from stubs/bin. A catalogue server rule
 * backs the download cases. The tests cover backup and restore, file modes, autofit scaling, the
 * theme package method and failure paths, asserting both the result text and the files left
 * behind.
 */
package com.jrummyapps.bootanimations.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.TestZips;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.models.BootAnimationDesc;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.BootAnimationInstaller;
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
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.zip.ZipFile;

import lib.core.android.util.ScreenUtils;

/** Installs through BootInstallService with the stand-in su (stubs/bin) into a scratch folder. */
@RunWith(RobolectricTestRunner.class)
public class BootInstallServiceTest {

  /**
   * A new folder per test holds the install target, the source zips and the downloads, and it is
   * deleted afterwards.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Provides getRoot() for zips it should serve and loadCatalogue() for the app's view of them.
   * The broken-download test stops it early.
   */
  @Rule public CatalogServerRule server = new CatalogServerRule();

  private Application app;
  private File installDir;
  private File installFile;

  @Before public void setUp() {
    assertTrue("stubs/bin must come first on PATH",
        System.getenv("PATH").startsWith(new File("stubs/bin").getAbsolutePath() + File.pathSeparator));
    app = RuntimeEnvironment.getApplication();
    installDir = new File(tmp.getRoot(), "system/media");
    installDir.mkdirs();
    installFile = new File(installDir, "bootanimation.zip");
    // Autofit is off by default so that installed bytes equal the source bytes. The autofit test
    // turns it back on.
    prefs().putString("bootanimation_install_directory", installDir.getPath())
        .putBoolean("bootanimation_autofit", false).commit();
  }

  private SharedPreferences.Editor prefs() {
    return android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit();
  }

  private File zip(String name, int width, int height) throws Exception {
    // Builds a one-part animation whose desc.txt declares the given size at 30 fps, with a single
    // frame of that size. The name's hash is passed as the seed, so each name gets its own image.
    return TestZips.zip(tmp.newFile(name), width + " " + height + " 30\np 0 0 part0\n",
        "part0/00000.png", TestZips.png(width, height, name.hashCode()));
  }

  private String install(File zip, boolean backup) throws Exception {
    return install(BootAnimation.from(new LocalFile(zip)), backup);
  }

  /** Starts the install as the app does, runs the service on that intent, returns the result text. */
  private String install(BootAnimation animation, boolean backup) throws Exception {
    // Under Robolectric, startInstall only queues a service intent. The following lines take that
    // intent and run the handler synchronously on the test thread.
    BootAnimationInstaller.startInstall(app, animation, backup);
    Intent intent = shadowOf(app).getNextStartedService();
    BootInstallService service = Robolectric.buildService(BootInstallService.class, intent).create().get();
    // onHandleIntent is called directly, so the whole install has finished before the
    // notifications are read.
    service.onHandleIntent(intent);
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    List<Notification> notifications = shadowOf(manager).getAllNotifications();
    // Exactly one notification must remain, so any leftover progress notification fails here as
    // well.
    assertEquals(1, notifications.size());
    return notifications.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
  }

  @Test public void installsALocalZipAfterBackingUpTheOldOneAndKeepsItsMode() throws Exception {
    // A zip on disk is copied whatever install method is set.
    prefs().putString("bootanimation_install_method", "flashable").commit();
    // The existing animation that the install must replace and back up.
    TestZips.bootAnimation(installFile);
    // A non-default mode on the old file checks that the replacement keeps that mode rather than
    // the source's.
    Files.setPosixFilePermissions(installFile.toPath(), PosixFilePermissions.fromString("rw-r-----"));
    byte[] old = Files.readAllBytes(installFile.toPath());
    File zip = zip("mine.zip", 32, 48);

    assertEquals(app.getString(R.string.successfully_installed), install(zip, true));
    assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(installFile.toPath()));
    assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(installFile.toPath())));
    // The backup directory comes from BootAnimationHelper, not from the temporary folder, so it
    // must start empty for a count of one to hold.
    File[] backups = BootAnimationHelper.getBackupDirectory().listFiles();
    assertEquals(1, backups.length);
    assertArrayEquals(old, Files.readAllBytes(backups[0].toPath()));
  }

  @Test public void autofitInstallsTheAnimationAtTheScreenSize() throws Exception {
    prefs().putBoolean("bootanimation_autofit", true).commit();
    // The zip is made at half the screen size, using integer division, so autofit has to scale it
    // up. For example, a 1080 by 1920 screen gives a 540 by 960 source that must be installed as
    // 1080 by 1920.
    int width = ScreenUtils.getWidth();
    int height = ScreenUtils.getHeight();

    install(zip("half.zip", width / 2, height / 2), false);

    try (ZipFile installed = new ZipFile(installFile)) {
      // Only the size declared in desc.txt is checked, not the frame pixels.
      BootAnimationDesc desc = BootAnimationDesc.parse(installed);
      assertEquals(width, desc.width);
      assertEquals(height, desc.height);
    }
  }

  @Test public void restoreMakesNoNewBackup() throws Exception {
    TestZips.bootAnimation(installFile);
    File backup = zip("backup.zip", 32, 48);
    // The source zip itself is the only file in the backup directory. A count of one after the
    // install therefore shows that nothing new was written there.
    File saved = new File(BootAnimationHelper.getBackupDirectory(), "backup.zip");
    assertTrue(backup.renameTo(saved));

    assertEquals(app.getString(R.string.restore_complete), install(saved, false));
    assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(installFile.toPath()));
    assertEquals(1, BootAnimationHelper.getBackupDirectory().list().length);
  }

  @Test public void aNewInstallFileIsMadeReadableByAll() throws Exception {
    File zip = zip("private.zip", 32, 48);
    // The source is owner-only. When no install file existed before, the new one must still come
    // out readable by everyone.
    Files.setPosixFilePermissions(zip.toPath(), PosixFilePermissions.fromString("rw-------"));

    install(zip, false);

    assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(installFile.toPath())));
  }

  @Test public void theThemePackageMethodDownloadsThePackageAndOffersToInstallIt() throws Exception {
    // The install method cyanogenmod leads to a downloaded package rather than a copy. Downloads
    // go into a fresh folder.
    prefs().putString("bootanimation_install_method", "cyanogenmod")
        .putString("bootanimation_download_directory", tmp.newFolder("downloads").getPath()).commit();
    File zip = TestZips.bootAnimation(new File(server.getRoot(), "aurora.zip"));
    // aurora.zip is the only zip this test places on the server, so it is the catalogue's first
    // entry.
    BootAnimation animation = CatalogServerRule.loadCatalogue().get(0);

    assertEquals(app.getString(R.string.install_the_apk_file), install(animation, false));
    Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    // The notification's tap intent carries the package file as its data, so tapping it opens that
    // file.
    assertEquals(Uri.fromFile(animation.getApk()), shadowOf(notification.contentIntent).getSavedIntent().getData());
    try (ZipFile apk = new ZipFile(animation.getApk())) {
      // The package must contain the served zip byte for byte at bootanimation/bootanimation.zip.
      assertArrayEquals(Files.readAllBytes(zip.toPath()),
          apk.getInputStream(apk.getEntry("bootanimation/bootanimation.zip")).readAllBytes());
    }
  }

  @Test public void aDownloadThatBreaksOffLeavesNoFileToInstallLater() throws Exception {
    prefs().putString("bootanimation_install_method", "system")
        .putString("bootanimation_download_directory", tmp.newFolder("downloads").getPath()).commit();
    BootAnimation animation = new BootAnimation();
    animation.md5 = "0123456789abcdef0123456789abcdef";
    animation.name = "aurora";
    // With the catalogue server stopped, a plain socket takes loopback port 80 in its place.
    server.stop();
    try (ServerSocket socket = new ServerSocket()) {
      // Address reuse lets the bind succeed even if the just-stopped server's port is still in
      // TIME_WAIT.
      socket.setReuseAddress(true);
      socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80));
      new Thread(() -> {
        try (Socket client = socket.accept()) {
          client.getInputStream().read(new byte[8192]);
          // Reads one request, announces a Content-Length of 100000 but sends only two body bytes,
          // then closes, so the download breaks off partway.
          client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nPK".getBytes());
        } catch (IOException ignored) {
        }
      }).start();

      assertEquals(app.getString(R.string.error_occurred), install(animation, false));
    }
    // After the failure, no partial zip may remain at getZip(), where a later install would pick
    // it up.
    assertFalse(animation.getZip().exists());
  }

  @Test public void aFailedCopyEndsInTheErrorNotification() throws Exception {
    // The install directory does not exist, so the copy fails. The service must report
    // error_occurred through its notification rather than throw.
    prefs().putString("bootanimation_install_directory", new File(tmp.getRoot(), "missing").getPath()).commit();

    assertEquals(app.getString(R.string.error_occurred), install(zip("mine.zip", 32, 48), true));
  }
}
