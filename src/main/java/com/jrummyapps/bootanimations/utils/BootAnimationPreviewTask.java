/*
 * Works out which preview of a boot animation to show, downloads that preview file over HTTP when
 * it is not already on disk, and then opens the preview screen. Preview types are small integer
 * codes shared by getFileForType and getUrlForType: 1 compressed GIF, 2 GIF, 3 zip and 4 frame.
 * Any other code falls back to the compressed GIF. doInBackground produces the file, and
 * onPostExecute receives it and starts the preview activity only if the task was not cancelled and
 * the calling activity is still alive.
 */
package com.jrummyapps.bootanimations.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.activities.PreviewActivity;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.task.BackgroundTask;
import com.safedk.android.utils.Logger;

import core.ext.android.prefs.PreferenceManager;
import lib.core.android.util.HttpClient;
import lib.core.android.util.NetworkUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class BootAnimationPreviewTask extends BackgroundTask<LocalFile> {

  /**
   * Held weakly so a pending download does not keep a closed activity in memory; onPostExecute
   * checks it before use.
   */
  private final WeakReference<Activity> activityRef;
  private final BootAnimation animation;
  private final int previewType;

  public BootAnimationPreviewTask(Activity activity, BootAnimation animation) {
    this(activity, animation, choosePreviewType(animation));
  }

  public BootAnimationPreviewTask(Activity activity, BootAnimation animation, int previewType) {
    activityRef = new WeakReference<>(activity);
    this.animation = animation;
    this.previewType = previewType;
  }

  public static LocalFile getFileForType(BootAnimation bootAnimation, int type) {
    switch (type) {
      case 2:
        return bootAnimation.getGif();
      case 1:
        return bootAnimation.getCompressedGif();
      case 3:
        return bootAnimation.getZip();
      case 4:
        return bootAnimation.getFrame();
    }
    return bootAnimation.getCompressedGif();
  }

  /**
   * Local animations always preview their zip. For remote ones the stored preference wins unless
   * it is -1, the default. In that case the first file already on disk is chosen, in the order
   * zip, GIF, compressed GIF; with none on disk, the full GIF is used on Wi-Fi and the compressed
   * GIF otherwise.
   */
  public static int choosePreviewType(BootAnimation bootAnimation) {
    if (bootAnimation.isLocal()) {
      return 3;
    }

    // The preference is stored as a string, so a non-numeric value makes parseInt throw.
    int type = Integer.parseInt(PreferenceManager.getDefault().getString(
        "bootanimation_preview_type", "-1"));

    if (type == -1) {
      if (getFileForType(bootAnimation, 3).exists()) {
        return 3;
      }

      if (getFileForType(bootAnimation, 2).exists()) {
        return 2;
      }

      if (getFileForType(bootAnimation, 1).exists()) {
        return 1;
      }

      if (NetworkUtils.isWifiConnected()) {
        return 2;
      } else {
        return 1;
      }
    } else {
      return type;
    }
  }

  @Override
  public LocalFile doInBackground() {
    LocalFile file = getFileForType(animation, previewType);
    // Only a missing file of a remote animation is downloaded; an existing file is reused as it
    // is.
    boolean fetch = !file.exists() && !animation.isLocal();
    if (fetch) {
      try {
        if (!file.getParentFile().exists()) {
          //noinspection ResultOfMethodCallIgnored
          file.getParentFile().mkdirs();
        }
        Request request = new Request.Builder()
            .url(getUrlForType(animation, previewType))
            .build();
        // Try-with-resources closes both the response and the file sink, and writeAll copies the
        // whole body into the file.
        try (Response execute = HttpClient.execute(request);
             BufferedSink buffer = Okio.buffer(Okio.sink(file))) {
          buffer.writeAll(execute.body().source());
        }
      } catch (IOException e) {
        // A failed download leaves no partial file and opens no preview.
        //noinspection ResultOfMethodCallIgnored
        file.delete();
        return null;
      }
    }

    // A download that completes after cancellation is deleted; onPostExecute then returns early
    // because isCancelled is true.
    if (isCancelled() && fetch) {
      //noinspection ResultOfMethodCallIgnored
      file.delete();
    }
    return file;
  }

  public String getUrlForType(BootAnimation bootAnimation, int type) {
    switch (type) {
      case 2:
        return bootAnimation.getGifUrl();
      case 1:
        return bootAnimation.getCompressedGifUrl();
      case 3:
        return bootAnimation.getZipUrl();
      case 4:
        return bootAnimation.getFrameUrl();
    }
    return bootAnimation.getCompressedGifUrl();
  }

  @Override
  public void onPostExecute(LocalFile file) {
    super.onPostExecute(file);
    if (isCancelled()) {
      return;
    }

    final Activity activity = activityRef.get();
    if (activity == null || activity.isFinishing()) {
      return;
    }

    // A null file means the download failed, so no preview opens.
    if (file != null) {
      Intent intent = new Intent(activity, PreviewActivity.class);
      intent.putExtra("bootanimation", animation);
      intent.putExtra("preview_type", previewType);
      // On Lollipop and later the header image is shared into the preview with a scene transition.
      // Any exception there is reported to Crashlytics, and the plain startActivity below runs
      // instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        try {
          String key = activity.getString(R.string.transition_header_image);
          View headerImage = activity.findViewById(R.id.header_image_view);
          ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
              Pair.create(headerImage, key));
          startActivityForResultWithLog(activity, intent, 0, options.toBundle());
          return;
        } catch (Exception e) {
          FirebaseCrashlytics.getInstance().recordException(e);
        }
      }

      startActivityWithLog(activity, intent);
    }
  }

  /**
   * Both launch helpers write a log line and then skip the launch when the intent is null.
   */
  public static void startActivityForResultWithLog(Activity call, Intent intent, int index, Bundle bundle) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/core/app/ActivityCompat;->startActivityForResult(Landroid/app/Activity;Landroid/content/Intent;ILandroid/os/Bundle;)V");
    if (intent == null) return;
    ActivityCompat.startActivityForResult(call, intent, index, bundle);
  }

  public static void startActivityWithLog(Activity call, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) return;
    call.startActivity(intent);
  }
}
