/*
 * Installs a randomly chosen favorite boot animation without any user interface. onHandleIntent
 * checks that the install method setting allows this and that there are at least two favorites,
 * then waits and picks a favorite id. It loads that animation from a cached zip in the download
 * directory, or else fetches the animation's description over HTTP, and passes the result to
 * BootAnimationInstaller. Each early exit logs a message and sends an analytics event with its own
 * error code: 1 for an unsupported install method, 2 for too few favorites, 3 for no network, and
 * 4 for a non-200 reply.
 */
package com.jrummyapps.bootanimations.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import core.ext.android.analytics.Analytics;
import core.ext.android.prefs.PreferenceManager;
import lib.core.android.util.HttpClient;
import lib.core.android.util.NetworkUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.exceptions.WrappedException;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.BootAnimationInstaller;
import com.jrummyapps.bootanimations.utils.BootAnimationPaths;
import com.jrummyapps.bootanimations.utils.FavoritesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

public class RandomizeService extends IntentService {

  /**
   * Static, so one generator serves every intent this class handles.
   */
  private static final Random random = new Random();

  public RandomizeService() {
    super("RandomizeService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    try {
      String installMode = BootAnimationHelper.getInstallMethodSetting();

      // Only the "auto" and "system" methods pass; any other setting stops here with error code 1.
      if (!installMode.equals("auto") && !installMode.equals("system")) {
        Log.i("RandomizeService", "Installing random boot animations is not supported with the current install method.");
        Analytics.event("BOOTANIMATION_RANDOMIZE_ERROR")
            .put("error_code", 1)
            .send();
        return;
      }

      // Copied into a list so a favorite can be picked by index.
      List<String> favorites = new ArrayList<String>(FavoritesManager.getInstance().getFavorites());

      // With zero or one favorite there is nothing to choose between, so the service stops here.
      if (favorites.size() <= 1) {
        Log.i("RandomizeService", "There are not enough favorites to install a random boot animation.");
        Analytics.event("BOOTANIMATION_RANDOMIZE_ERROR")
            .put("error_code", 2)
            .send();
        return;
      }

      Log.i("RandomizeService", "Waiting 2 seconds before installing a random boot animation.");
      Thread.sleep(2000);

      // nextInt returns a value from 0 to size minus 1; with five favorites it yields an index
      // from 0 to 4.
      String id = favorites.get(random.nextInt(favorites.size()));
      // Falls back to the cache directory when the download directory setting is unset.
      String downloadDir = PreferenceManager.getDefault().getString("bootanimation_download_directory", BootAnimationPaths.CACHE_DIR);
      LocalFile zipFile = new LocalFile(downloadDir, "bootanimations/" + id + "/bootanimation.zip");
      BootAnimation toInstall = null;

      // attempt to load the animation from the cache
      if (zipFile.exists()) {
        try {
          toInstall = BootAnimation.from(zipFile);
        } catch (WrappedException e) {
          // A zip that fails to parse is recorded and leaves toInstall null, so the code below
          // downloads the animation instead.
          FirebaseCrashlytics.getInstance().recordException(e);
        }
      }

      // if we couldn't find the animation in the cache, download it
      if (toInstall == null) {
        if (!NetworkUtils.isConnected()) {
          Log.i("RandomizeService", "No network connection. Could not download a random boot animation.");
          Analytics.event("BOOTANIMATION_RANDOMIZE_ERROR")
              .put("error_code", 3)
              .send();
          return;
        }
        String url = String.format(Locale.ENGLISH, "https://api.example/animations?id=%s", id);
        final Request request = new Request.Builder().url(url).build();
        final Response response = HttpClient.execute(request);
        if (response.code() != 200) {
          Log.i("RandomizeService", "Non-200 response from " + url);
          // The response is closed before returning, because its body is never read on this path.
          response.close();
          Analytics.event("BOOTANIMATION_RANDOMIZE_ERROR")
              .put("error_code", 4)
              .send();
          return;
        }
        final Gson gson = new Gson();
        // The body is read as JSON straight into a BootAnimation, and the response is closed
        // afterwards.
        toInstall = gson.fromJson(response.body().charStream(), BootAnimation.class);
        response.close();
      }

      Log.i("RandomizeService", "Installing random boot animation: " + toInstall.name + " [" + toInstall.md5 + "]");

      // No install mode is set on the builder, so the installer decides it; the listener only
      // writes debug logs, so the user sees nothing about the install's outcome.
      new BootAnimationInstaller.BootAnimationInstallerBuilder(toInstall).setParseZip(false).setListener(new BootAnimationInstaller.InstallListener() {
        @Override
        public void onCancelled(final BootAnimation bootAnimation) {
          Log.d("RandomizeService", "onCancelled() called with: animation = [" + bootAnimation + "]");
        }

        @Override
        public void onUpdate(final BootAnimation bootAnimation, final int downloadProgress) {
          Log.d("RandomizeService", "onUpdate() called with: animation = [" + bootAnimation + "], progress = [" + downloadProgress + "]");
        }

        @Override
        public void onError(final BootAnimation bootAnimation, final Exception e) {
          Log.d("RandomizeService", "onError() called with: animation = [" + bootAnimation + "], e = [" + e + "]");
        }

        @Override
        public void onBackup(final BootAnimation bootAnimation, final BootAnimation backupAnimation) {
          Log.d("RandomizeService", "onBackup() called with: animation = [" + bootAnimation + "], backup = [" + backupAnimation + "]");
        }

        @Override
        public void onResizing(final BootAnimation bootAnimation) {
          Log.d("RandomizeService", "onResizing() called with: animation = [" + bootAnimation + "]");
        }

        @Override
        public void onInstalling(final BootAnimation bootAnimation) {
          Log.d("RandomizeService", "onInstalling() called with: animation = [" + bootAnimation + "]");
        }

        @Override
        public void onFinished(final BootAnimation bootAnimation) {
          Log.d("RandomizeService", "onFinished() called with: animation = [" + bootAnimation + "]");
        }
      }).build().doInBackground();
    } catch (Exception e) {
      // Any failure, including an interrupted sleep or a network error, is recorded and the intent
      // ends without further action.
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }
}
