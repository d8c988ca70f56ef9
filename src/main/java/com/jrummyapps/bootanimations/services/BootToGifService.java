/*
 * Converts a boot animation zip into a GIF file on a background worker and shows a progress
 * notification that the user can cancel. start packs the source, the destination and the options
 * into an intent; onHandleIntent unpacks them, posts the progress notification with a Cancel
 * action, and runs a GifConverter with this service as its listener. The Cancel action sends an
 * in-package broadcast that carries the progress notification id. The receiver registered in
 * onCreate compares that id with the current run and cancels the converter when they match.
 * onDestroy removes the progress notification and unregisters the receiver.
 */
package com.jrummyapps.bootanimations.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import lib.core.android.util.MimeTypes;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.models.BootAnimationDesc;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.GifConverter;
import com.jrummyapps.bootanimations.utils.NotificationChannels;
import com.squareup.picasso.AppIconLoader;

import compat.android.app.flags.PendingIntentFlags;

import java.io.File;

public class BootToGifService extends IntentService implements GifConverter.GifListener {

  public static final String EXTRA_BOOT_ANIMATION_ZIP = BootToGifService.class.getName() + ".boot_animation_zip";
  public static final String EXTRA_DESTINATION = BootToGifService.class.getName() + ".destination";
  public static final String EXTRA_FRAME_RATE = BootToGifService.class.getName() + ".frame_rate";
  public static final String EXTRA_DELAY = BootToGifService.class.getName() + ".delay";
  public static final String EXTRA_REPEAT = BootToGifService.class.getName() + ".repeat";
  private NotificationManager notificationManager;
  private NotificationCompat.Builder notificationBuilder;
  private int progressNotificationId;
  private int resultNotificationId;
  /**
   * Assigned in onHandleIntent before run, and read from the receiver, which runs on the main
   * thread while the conversion runs on the worker.
   */
  private GifConverter exporter;
  private final BroadcastReceiver exportReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      try {
        // A missing id reads as 0; only a broadcast for the current progress id cancels, so a
        // Cancel tapped on a stale notification is ignored.
        int id = intent.getIntExtra("ONGOING_ID", 0);
        if (id == progressNotificationId) exporter.cancel();
      } catch (Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    }
  };

  public BootToGifService() {
    super("BootToGifService");
  }

  /**
   * Entry point for callers; the casts pick the Parcelable overload of putExtra, so onHandleIntent
   * can read the files back with getParcelableExtra.
   */
  public static void start(Context context, LocalFile bootAnimationZip, LocalFile destination, int frameRate, int delay, boolean repeat) {
    Intent intent = new Intent(context, BootToGifService.class);
    intent.putExtra(EXTRA_BOOT_ANIMATION_ZIP, (Parcelable) bootAnimationZip);
    intent.putExtra(EXTRA_DESTINATION, (Parcelable) destination);
    intent.putExtra(EXTRA_FRAME_RATE, frameRate);
    intent.putExtra(EXTRA_DELAY, delay);
    intent.putExtra(EXTRA_REPEAT, repeat);
    context.startService(intent);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    final IntentFilter filter = new IntentFilter("com.jrummyapps.bootanimations.ACTION_CANCEL_BOOT_TO_GIF");
    // From API 33, a receiver registered at runtime must declare whether it is exported; this one
    // is not, which matches a broadcast addressed only to this package.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(exportReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(exportReceiver, filter);
    }
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    try {
      LocalFile bootAnimationZip = intent.getParcelableExtra(EXTRA_BOOT_ANIMATION_ZIP);
      LocalFile destination = intent.getParcelableExtra(EXTRA_DESTINATION);
      // Defaults when the extras are absent: 30 fps, a delay of 0, and repeating output.
      int frameRate = intent.getIntExtra(EXTRA_FRAME_RATE, 30);
      int delay = intent.getIntExtra(EXTRA_DELAY, 0);
      boolean repeat = intent.getBooleanExtra(EXTRA_REPEAT, true);
      progressNotificationId = BootAnimationHelper.randomNonNegativeInt();
      resultNotificationId = BootAnimationHelper.randomNonNegativeInt();

      Intent cancelIntent = new Intent("com.jrummyapps.bootanimations.ACTION_CANCEL_BOOT_TO_GIF");
      cancelIntent.putExtra("ONGOING_ID", progressNotificationId);
      // setPackage limits delivery to this app, which is the only source a non-exported receiver
      // accepts.
      cancelIntent.setPackage(getPackageName());

      // Request code 0 is shared by every run, and FLAG_CANCEL_CURRENT drops the previous pending
      // broadcast, so only the newest notification's Cancel action stays live.
      notificationBuilder = new NotificationCompat.Builder(this, NotificationChannels.getGeneralChannelId(this))
          .setLargeIcon(getAppIcon())
          .setSmallIcon(R.drawable.stat_boot_animation_progress)
          .setContentText(getString(R.string.creating_gif))
          .setContentInfo(getString(R.string.please_wait))
          .setContentTitle(destination.getName())
          .setProgress(100, 0, true)
          .addAction(
              R.drawable.ic_close_white_24dp,
              getString(android.R.string.cancel),
              PendingIntent.getBroadcast(this, 0, cancelIntent, PendingIntentFlags.of(PendingIntent.FLAG_CANCEL_CURRENT)))
          .setOngoing(true);

      notificationManager.notify(progressNotificationId, notificationBuilder.build());

      exporter = new GifConverter(bootAnimationZip, destination);
      exporter.setFrameRate(frameRate);
      // The delay extra is handed to the converter through setQuality.
      exporter.setQuality(delay);
      exporter.setRepeat(repeat);
      exporter.setListener(this);
      exporter.run();
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  @Override
  public void onProgress(BootAnimationDesc.Part part, int partFrame, int partFrames, int frame, int totalFrames) {
    // Uses the frame count as the bar's maximum; for example, frame 30 of 120 draws a quarter-full
    // bar.
    notificationBuilder.setProgress(totalFrames, frame, false);
    notificationManager.notify(progressNotificationId, notificationBuilder.build());
  }

  /**
   * Returns null when the package cannot be found, and callers pass that straight to setLargeIcon.
   */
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
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // The MIME type comes from the output file, so tapping the result asks the system for a viewer
    // suited to that type.
    intent.setDataAndType(Uri.fromFile(file), MimeTypes.getInstance().getMimeType(file));
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntentFlags.of(0));
    NotificationCompat.Builder resultBuilder = new NotificationCompat.Builder(this, NotificationChannels.getGeneralChannelId(this))
        .setSmallIcon(R.drawable.stat_boot_animation)
        .setLargeIcon(getAppIcon())
        .setContentTitle(getString(R.string.export_as_gif))
        .setContentText(getString(R.string.complete))
        .setContentIntent(pendingIntent)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        .setAutoCancel(true);
    notificationManager.notify(resultNotificationId, resultBuilder.build());
  }

  @Override
  public void onCancelled(GifConverter exporter) {
    // Cancellation only clears the progress notification; no result notification is posted.
    notificationManager.cancel(progressNotificationId);
  }

  @Override
  public void onError(GifConverter exporter, Throwable t) {
    notificationManager.cancel(progressNotificationId);
    // The content intent wraps an empty Intent, so the error notification names no target screen.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntentFlags.of(0));
    NotificationCompat.Builder resultBuilder = new NotificationCompat.Builder(this, NotificationChannels.getGeneralChannelId(this))
        .setSmallIcon(R.drawable.stat_boot_animation)
        .setLargeIcon(getAppIcon())
        .setContentTitle(getString(R.string.export_as_gif))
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
    // Cancels the last progress notification in case the run ended through the catch in
    // onHandleIntent.
    notificationManager.cancel(progressNotificationId);
    // Pairs with the registration in onCreate; without it the receiver would stay registered after
    // the service is gone.
    unregisterReceiver(exportReceiver);
  }
}
