/*
 * Converts a GIF file into a boot animation on a background worker and reports progress in
 * notifications. onHandleIntent reads the source, the destination and the options, decodes the
 * GIF, posts an ongoing progress notification, and runs a GifToBootConverter with this service as
 * its listener. onProgress redraws that notification for each stage. onComplete or onError replace
 * it with a result notification under a second id, and onComplete's notification opens
 * DetailsActivity on the new file.
 */
package com.jrummyapps.bootanimations.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import lib.core.android.app.AppContext;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.activities.DetailsActivity;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.GifToBootConverter;
import com.jrummyapps.bootanimations.utils.NotificationChannels;
import com.squareup.picasso.AppIconLoader;

import compat.android.app.flags.PendingIntentFlags;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class GifToBootService extends IntentService implements GifToBootConverter.ConversionListener {

  public static final String EXTRA_GIF_FILE = GifToBootService.class.getName() + ".gif_file";
  public static final String EXTRA_DEST_FILE = GifToBootService.class.getName() + ".dest_file";
  public static final String EXTRA_FPS = GifToBootService.class.getName() + ".fps";
  public static final String EXTRA_DELAY = GifToBootService.class.getName() + ".delay";
  public static final String EXTRA_FIT_TO_SCREEN = GifToBootService.class.getName() + ".fit_to_screen";
  /**
   * Set in onCreate, before any intent is handled, so every callback can use it.
   */
  private NotificationManager notificationManager;
  private NotificationCompat.Builder notificationBuilder;
  private int progressNotificationId;
  private int resultNotificationId;

  public GifToBootService() {
    super("GifToBootService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    try {
      LocalFile gifFile = intent.getParcelableExtra(EXTRA_GIF_FILE);
      LocalFile destFile = intent.getParcelableExtra(EXTRA_DEST_FILE);
      // Defaults when the extras are absent: 30 fps, a pause of 0, and fit to screen.
      int fps = intent.getIntExtra(EXTRA_FPS, 30);
      int delay = intent.getIntExtra(EXTRA_DELAY, 0);
      boolean fitToScreen = intent.getBooleanExtra(EXTRA_FIT_TO_SCREEN, true);

      // Decoded before any notification is posted, so an unreadable GIF throws into the catch
      // without leaving a progress notification behind.
      GifDrawable gifDrawable = new GifDrawable(gifFile);
      progressNotificationId = BootAnimationHelper.randomNonNegativeInt();
      resultNotificationId = BootAnimationHelper.randomNonNegativeInt();

      String channelId = NotificationChannels.getGeneralChannelId(getApplicationContext());

      // Indeterminate and ongoing until the converter reports its first frame counts.
      notificationBuilder = new NotificationCompat.Builder(this, channelId)
          .setContentTitle(getString(R.string.gif_to_boot_animation))
          .setContentText(getString(R.string.loading))
          .setContentInfo(getString(R.string.please_wait))
          .setSmallIcon(R.drawable.stat_boot_animation_progress)
          .setProgress(100, 0, true)
          .setOngoing(true);

      notificationManager.notify(progressNotificationId, notificationBuilder.build());

      GifToBootConverter converter = new GifToBootConverter(gifDrawable, destFile);
      converter.setFrameRate(fps);
      converter.setListener(this);
      // The delay extra becomes the converter's pause setting.
      converter.setPause(delay);
      converter.setFitToScreen(fitToScreen);
      converter.run();
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  @Override
  public void onProgress(int stage, int frame, int totalFrames) {
    // Stage 0 is frame extraction and stage 1 is compression; any other stage keeps the previous
    // text but still moves the bar, so frame 12 of 48 shows a quarter-full bar.
    if (stage == 0) {
      notificationBuilder.setContentText(getString(R.string.extracting_frames));
    } else if (stage == 1) {
      notificationBuilder.setContentText(getString(R.string.compressing));
    }
    notificationBuilder.setProgress(totalFrames, frame, false);
    notificationManager.notify(progressNotificationId, notificationBuilder.build());
  }

  private Bitmap getAppIcon() {
    try {
      return AppIconLoader.with(this).getFullResIcon(getPackageName());
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  @Override
  public void onComplete(File file) {
    notificationManager.cancel(progressNotificationId);
    Intent intent = new Intent(AppContext.getContext(), DetailsActivity.class);
    intent.putExtra("com.jrummyapps.FILE", (Parcelable) new LocalFile(file));
    // Using resultNotificationId as the request code gives each result its own PendingIntent; with
    // a shared code and no update flag, the system would hand back an earlier one whose file extra
    // names a previous output.
    PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), resultNotificationId, intent, PendingIntentFlags.of(0));
    NotificationCompat.Builder resultBuilder = new NotificationCompat.Builder(this, NotificationChannels.getGeneralChannelId(this))
        .setSmallIcon(R.drawable.stat_boot_animation)
        .setLargeIcon(getAppIcon())
        .setContentTitle(getString(R.string.gif_to_boot_animation))
        .setContentText(getString(R.string.complete))
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        .setAutoCancel(true);
    notificationManager.notify(resultNotificationId, resultBuilder.build());
  }

  @Override
  public void onError(GifToBootConverter converter, Throwable t) {
    notificationManager.cancel(progressNotificationId);
    // An empty Intent is used as content, so the error notification names no target screen.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntentFlags.of(0));
    NotificationCompat.Builder resultBuilder = new NotificationCompat.Builder(this, NotificationChannels.getGeneralChannelId(this))
        .setSmallIcon(R.drawable.stat_boot_animation)
        .setLargeIcon(getAppIcon())
        .setContentTitle(getString(R.string.gif_to_boot_animation))
        .setContentText(getString(R.string.error_occurred))
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        .setAutoCancel(true);
    notificationManager.notify(resultNotificationId, resultBuilder.build());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the progress notification if the run ended through the catch in onHandleIntent
    // without reaching a callback.
    notificationManager.cancel(progressNotificationId);
  }

}
