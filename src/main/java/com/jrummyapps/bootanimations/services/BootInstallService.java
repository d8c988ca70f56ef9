/*
 * Installs a boot animation on a background worker and shows the install's progress in
 * notifications. onHandleIntent reads the animation and options from the intent, stores the
 * install method and two notification ids in fields, posts an ongoing progress notification, and
 * then runs a BootAnimationInstaller with this service as its listener. The listener callbacks
 * reuse those fields: progress callbacks redraw the same progress notification, while the cancel,
 * error and finish callbacks remove it and post a separate result notification. IntentService
 * handles one intent at a time, so the fields always belong to the install that is currently
 * running.
 */
package com.jrummyapps.bootanimations.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.bootanimations.activities.MainActivity;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.BootAnimationInstaller;
import com.jrummyapps.bootanimations.utils.NotificationChannels;
import com.squareup.picasso.AppIconLoader;

import compat.android.app.flags.PendingIntentFlags;

public class BootInstallService extends IntentService implements BootAnimationInstaller.InstallListener {

  public static final String EXTRA_BOOT_ANIMATION = BootInstallService.class.getName() + ".boot_animation";
  public static final String EXTRA_CREATE_BACKUP = BootInstallService.class.getName() + ".create_backup";
  public static final String EXTRA_INSTALL_METHOD = BootInstallService.class.getName() + ".install_method";

  /**
   * Set in onCreate, before any intent is handled, so every callback can use it.
   */
  private NotificationManager notificationManager;
  /**
   * Builder for the progress notification; onInstalling, onUpdate and onResizing change its text
   * and bar and post it again under progressNotificationId.
   */
  private NotificationCompat.Builder notificationBuilder;
  private int progressNotificationId;
  /**
   * Kept apart from progressNotificationId so the result can be posted after the progress entry is
   * cancelled, rather than overwriting an ongoing entry.
   */
  private int resultNotificationId;
  /**
   * Read by onFinished to decide whether a result notification is shown, so it must be set before
   * the installer runs.
   */
  private String installMethod;

  public BootInstallService() {
    super("InstallService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Override
  protected void onHandleIntent(Intent intent) {

    try {
      BootAnimation bootAnimation = intent.getParcelableExtra(EXTRA_BOOT_ANIMATION);
      // Defaults to true when the extra is missing; the value is passed to setParseZip below.
      boolean createBackup = intent.getBooleanExtra(EXTRA_CREATE_BACKUP, true);
      // A local zip or a backup is always copied ("system"). Otherwise, if the extra is absent, the
      // install method from the settings is used. An intent with no extras at all throws here and
      // ends in the catch below.
      installMethod = bootAnimation.isLocal() ? "system" : intent.getExtras().getString(EXTRA_INSTALL_METHOD, BootAnimationHelper.getInstallMethodSetting());
      // Fresh ids for each intent, so notifications left by earlier runs are not replaced.
      progressNotificationId = BootAnimationHelper.randomNonNegativeInt();
      resultNotificationId = BootAnimationHelper.randomNonNegativeInt();

      // Starts indeterminate (max 100, value 0) and ongoing, so the user cannot swipe it away
      // while the install runs.
      notificationBuilder = new NotificationCompat.Builder(this, NotificationChannels.getGeneralChannelId(getApplicationContext()))
              .setContentText(getString(R.string.installing))
              .setContentInfo(getString(R.string.please_wait))
              .setSmallIcon(R.drawable.stat_boot_animation_progress)
              .setContentTitle(bootAnimation.name)
              .setProgress(100, 0, true)
              .setOngoing(true);

      notificationManager.notify(progressNotificationId, notificationBuilder.build());

      BootAnimationInstaller.BootAnimationInstallerBuilder builder = new BootAnimationInstaller.BootAnimationInstallerBuilder(bootAnimation);
      builder.setInstallMode(installMethod);
      builder.setParseZip(createBackup);
      builder.setListener(this);
      // Callbacks from the installer come back to this service and read the fields set above.
      builder.build().doInBackground();

    } catch (Exception e) {
      // Failures are only recorded here; no result notification is posted, and the progress
      // notification is left for onDestroy to cancel.
      FirebaseCrashlytics.getInstance().recordException(e);
    }

  }

  @Override
  public void onInstalling(BootAnimation animation) {
    notificationBuilder.setContentText(getString(R.string.installing));
    // Resets to an indeterminate bar, because the install step reports no percentage.
    notificationBuilder.setProgress(100, 0, true);
    notificationManager.notify(progressNotificationId, notificationBuilder.build());
  }

  /**
   * Returns the app's own icon at full resolution for result notifications, or null when the
   * package lookup throws.
   */
  private Bitmap getAppIcon() {
    try {
      return AppIconLoader.with(this).getFullResIcon(getPackageName());
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  @Override
  public void onCancelled(BootAnimation animation) {
    // The ongoing progress entry is removed first; the result goes out under its own id with
    // auto-cancel, so tapping it opens MainActivity and dismisses it.
    notificationManager.cancel(progressNotificationId);
    Intent notificationIntent = new Intent(this, MainActivity.class);
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntentFlags.of(0));
    String channelId = NotificationChannels.getGeneralChannelId(getApplicationContext());
    NotificationCompat.Builder resultBuilder = new NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.drawable.stat_boot_animation)
        .setLargeIcon(getAppIcon())
        .setContentIntent(pendingIntent)
        .setContentTitle(animation.name)
        .setContentText(getString(R.string.install_cancelled))
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        .setAutoCancel(true);
    notificationManager.notify(resultNotificationId, resultBuilder.build());
  }

  @Override
  public void onBackup(BootAnimation animation, BootAnimation backupAnimation) {

  }

  @Override
  public void onUpdate(BootAnimation animation, int progress) {
    // Switches to a determinate bar out of 100; for example, a progress of 45 draws the bar 45%
    // full under the downloading text.
    notificationBuilder.setContentText(getString(R.string.downloading));
    notificationBuilder.setProgress(100, progress, false);
    notificationManager.notify(progressNotificationId, notificationBuilder.build());
  }

  @Override
  public void onError(BootAnimation animation, Exception exception) {
    // Same shape as onCancelled, but with the error text; the exception itself is neither shown
    // nor recorded here.
    notificationManager.cancel(progressNotificationId);
    Intent notificationIntent = new Intent(this, MainActivity.class);
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntentFlags.of(0));
    String channelId = NotificationChannels.getGeneralChannelId(getApplicationContext());
    NotificationCompat.Builder resultBuilder = new NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.drawable.stat_boot_animation)
        .setLargeIcon(getAppIcon())
        .setContentIntent(pendingIntent)
        .setContentTitle(animation.name)
        .setContentText(getString(R.string.error_occurred))
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        .setAutoCancel(true);
    notificationManager.notify(resultNotificationId, resultBuilder.build());
  }

  @Override
  public void onResizing(BootAnimation animation) {
    // Resizing reports no percentage, so the bar goes back to indeterminate.
    notificationBuilder.setContentText(getString(R.string.resizing));
    notificationBuilder.setProgress(100, 0, true);
    notificationManager.notify(progressNotificationId, notificationBuilder.build());
  }

  @Override
  public void onFinished(BootAnimation animation) {
    // Cancelled for every install method, even when no result notification follows.
    notificationManager.cancel(progressNotificationId);

    // No result notification for flashable or CyanogenMod installs.
    if (!installMethod.equals("flashable") && !installMethod.equals("cyanogenmod")) {
      Intent notificationIntent = new Intent(this, MainActivity.class);
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntentFlags.of(0));
      String channelId = NotificationChannels.getGeneralChannelId(getApplicationContext());
      // A restored backup gets the restore-complete text; any other animation gets the success
      // text.
      NotificationCompat.Builder resultBuilder = new NotificationCompat.Builder(this, channelId)
          .setSmallIcon(R.drawable.stat_boot_animation)
          .setLargeIcon(getAppIcon())
          .setContentIntent(pendingIntent)
          .setContentTitle(animation.name)
          .setContentText(getString(animation.isBackup() ? R.string.restore_complete : R.string.successfully_installed))
          .setPriority(NotificationCompat.PRIORITY_LOW)
          .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
          .setAutoCancel(true);
      notificationManager.notify(resultNotificationId, resultBuilder.build());
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Covers runs that ended through the catch in onHandleIntent, where no callback cancelled the
    // ongoing notification; only the latest progress id is known here.
    notificationManager.cancel(progressNotificationId);
  }
}
