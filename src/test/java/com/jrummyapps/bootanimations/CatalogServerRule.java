/*
 * Gives each test its own catalogue folder and a CatalogServer that serves it, started with the
 * key store named by a system property. JUnit calls before() to create the folder and start the
 * server, and after() to stop the server before the folder is deleted. loadCatalogue() clears the
 * loader's static cache, starts a load, and pumps the main looper until the cache fills.
 */
package com.jrummyapps.bootanimations;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationLoader;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;

import server.CatalogServer;

/**
 * Runs the catalogue server stand-in on a fresh folder for each test: the test writes its zips
 * into {@link #getRoot()} (the server reads the folder on every request). The key store is the one
 * the build makes (system property catalog.server.keystore).
 */
public class CatalogServerRule extends TemporaryFolder {

  private CatalogServer server;

  @Override
  protected void before() throws Throwable {
    super.before();
    // The folder has to exist before the server is built on it, so super.before() runs first.
    server = new CatalogServer(getRoot());
    server.start(new File(System.getProperty("catalog.server.keystore")), "changeit".toCharArray());
  }

  @Override
  protected void after() {
    // Stopping first means the server is down before TemporaryFolder deletes the folder it reads.
    stop();
    super.after();
  }

  public void stop() {
    server.stop();
  }

  /** Loads the catalogue as the app does and returns its animations. */
  public static ArrayList<BootAnimation> loadCatalogue() throws InterruptedException {
    // Clearing the cache first means a null cache stands for "this load has not finished", so the
    // loop below waits for this load and not an earlier one.
    BootAnimationLoader.setCachedAnimations(null);
    BootAnimationLoader.load();
    // Polls for up to 20 seconds, idling the main looper every 20 ms so results posted to it are
    // delivered. If time runs out it returns whatever the cache holds, which may be null.
    for (long end = System.currentTimeMillis() + 20000; BootAnimationLoader.getCachedAnimations() == null
        && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return BootAnimationLoader.getCachedAnimations();
  }
}
