/*
 * Shows system notifications for one download request, identified by requestId: an ongoing
 * progress notification while files download, then a done, error or completion notification. Each
 * EventBus handler ignores events for other requests and skips itself according to the request's
 * visibility setting. The started handler must run before any progress event, since it creates
 * progressBuilder, which progress events then update. titlePending carries a missing title forward
 * to the first progress event that has a name. Progress uses the request id and final
 * notifications use ids derived by DownloadRequest, so the progress one is cancelled before they
 * are posted.
 */
package com.jrummyapps.android.downloader;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.jrummyapps.android.downloader.activities.DownloadDialogActivity;
import com.jrummyapps.android.downloader.events.DownloadAddedEvent;
import com.jrummyapps.android.downloader.events.DownloadFinishedEvent;
import com.jrummyapps.android.downloader.events.DownloadProgressEvent;
import com.jrummyapps.android.downloader.events.DownloadStartedEvent;
import com.jrummyapps.android.downloader.events.DownloadStatusEvent;

import compat.android.app.flags.PendingIntentFlags;
import core.ext.android.prefs.PreferenceManager;
import lib.core.android.util.MimeTypes;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DownloadNotifier {

  private final Context context;
  private final NotificationManager notificationManager;

  private final int requestId;
  private int lightColor;
  private int notificationDefaults;

  private NotificationCompat.Builder progressBuilder;
  private boolean titlePending;

  /**
   * Reads preferences once: light colour defaults to 0xFF00DDFF, lights and sound off, vibration
   * on, combined into a Notification.DEFAULT_* bitmask applied to each final notification.
   */
  DownloadNotifier(Context context, int requestId) {
    this.notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    this.context = context;
    this.requestId = requestId;
    this.lightColor = PreferenceManager.getDefault()
        .getInt("downloader_flash_notification_color", 0xFF00DDFF);
    this.notificationDefaults = 0;
    if (PreferenceManager.getDefault().getBoolean("downloader_flash_notification_light", false)) {
      notificationDefaults |= Notification.DEFAULT_LIGHTS;
    }
    if (PreferenceManager.getDefault().getBoolean("downloader_play_notification_sound", false)) {
      notificationDefaults |= Notification.DEFAULT_SOUND;
    }
    if (PreferenceManager.getDefault().getBoolean("downloader_vibrate_notification", true)) {
      notificationDefaults |= Notification.DEFAULT_VIBRATE;
    }
  }

  // Adds FLAG_IMMUTABLE on Android 12 and newer
  private int withMutabilityFlag(int flags) {
    return PendingIntentFlags.of(flags);
  }

  /**
   * On Android 8 and newer creates the silent low-importance channel only if it does not exist
   * yet; the id is returned on every version, and NotificationCompat ignores it on older ones.
   */
  private String ensureChannel(@NonNull Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager.getNotificationChannel("NOTIFICATION_CHANNEL_ID_DOWNLOAD") == null) {
        NotificationChannel notificationChannel = new NotificationChannel("NOTIFICATION_CHANNEL_ID_DOWNLOAD", "Download", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setSound(null, null);
        notificationChannel.setShowBadge(false);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(notificationChannel);
      }
    }
    return "NOTIFICATION_CHANNEL_ID_DOWNLOAD";
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadStatusEvent onDownloadStatusChangedEvent) {
    DownloadRequest request = onDownloadStatusChangedEvent.request;
    if (request.id != requestId) {
      return;
    }

    if (request.visibility == DownloadManager.Request.VISIBILITY_VISIBLE) {
      return;
    }

    PendingIntent dummyIntent = PendingIntent.getActivity(context, 0, new Intent(), withMutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    String channelId = ensureChannel(context);
    Notification notification = new NotificationCompat.Builder(context, channelId)
        .setSmallIcon(android.R.drawable.stat_sys_download_done)
        .setContentTitle(onDownloadStatusChangedEvent.download.name)
        .setContentIntent(dummyIntent)
        .setContentText(context.getString(DownloaderStrings.download_done))
        .setContentInfo(onDownloadStatusChangedEvent.download.getEllipsizedHost(30))
        .setDefaults(notificationDefaults)
        .setLights(lightColor, 300, 400)
        .setAutoCancel(true)
        .build();

    // Removes the progress notification posted under request.id before posting under the done id,
    // id - 1, so the two never show together.
    notificationManager.cancel(onDownloadStatusChangedEvent.request.id);
    notificationManager.notify(
        onDownloadStatusChangedEvent.request.getDoneNotificationId(),
        notification);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadAddedEvent e) {
    DownloadRequest request = e.request;
    // Acts only once every download has been processed, when currentIndex equals downloadCount,
    // and then posts an error alert.
    if (request.id != requestId || !request.isFinished()) {
      return;
    }

    if (request.visibility == DownloadManager.Request.VISIBILITY_VISIBLE) {
      return;
    }

    // The empty Intent is stored on the request, so later handlers find contentIntent already set.
    if (e.request.contentIntent == null) {
      e.request.contentIntent = new Intent();
    }
    PendingIntent contentIntent =
        PendingIntent.getActivity(context, 0, e.request.contentIntent, withMutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    String channelId = ensureChannel(context);
    Notification notification = new NotificationCompat.Builder(context, channelId)
        .setSmallIcon(android.R.drawable.ic_dialog_alert)
        .setContentTitle(e.download.name)
        .setContentInfo(e.download.getEllipsizedHost(30))
        .setContentIntent(contentIntent)
        .setDefaults(notificationDefaults)
        .setLights(lightColor, 300, 400)
        .setAutoCancel(true)
        .setContentText(context.getString(DownloaderStrings.download_error))
        .build();

    notificationManager.cancel(e.request.id);
    notificationManager.notify(e.request.getAlertNotificationId(), notification);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadFinishedEvent finishedEvent) {
    // Runs before the filter, so the progress notification under the finished request's id is
    // removed even when no completion notification follows.
    notificationManager.cancel(finishedEvent.request.id);

    DownloadRequest request = finishedEvent.request;
    // A completion notification appears only if no download was cancelled and the last one ended
    // with STATUS_SUCCESSFUL.
    if (request.id != requestId || request.visibility == DownloadManager.Request.VISIBILITY_VISIBLE ||
        finishedEvent.request.hasCancelledDownload() ||
        request.downloads.get(request.downloadCount - 1).status != DownloadManager.STATUS_SUCCESSFUL) {
      return;
    }

    // Default to viewing the last downloaded file
    if (finishedEvent.request.fileIntent == null) {
      Download download =
          finishedEvent.request.downloads.get(finishedEvent.request.downloadCount - 1);
      // The default tap target views the last destination file, with a MIME type looked up for
      // that file.
      Uri uriToFile = Uri.fromFile(download.getDestinationFile());
      String mimeType = MimeTypes.getInstance().getMimeType(download.getDestinationFile());
      finishedEvent.request.fileIntent = new Intent(Intent.ACTION_VIEW);
      finishedEvent.request.fileIntent.setDataAndType(uriToFile, mimeType);
    }

    PendingIntent openFileIntent =
        PendingIntent.getActivity(context, 0, finishedEvent.request.fileIntent,
            withMutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT));

    String message;
    // One download shows its host; several show the count twice, e.g. "3/3" for three downloads.
    if (finishedEvent.request.downloadCount == 1) {
      Download download = finishedEvent.request.downloads.get(0);
      message = download.getEllipsizedHost(30);
    } else {
      message = String.format(Locale.ENGLISH, "%d/%d", finishedEvent.request.downloadCount,
          finishedEvent.request.downloadCount);
    }
    String channelId = ensureChannel(context);
    Notification notification = new NotificationCompat.Builder(context, channelId)
        .setSmallIcon(android.R.drawable.stat_sys_download_done)
        .setContentTitle(finishedEvent.request.downloads.get(0).name)
        .setContentIntent(openFileIntent)
        .setContentText(context.getString(DownloaderStrings.download_complete))
        .setContentInfo(message)
        .setDefaults(notificationDefaults)
        .setLights(lightColor, 300, 400)
        .setAutoCancel(true)
        .build();

    notificationManager.notify(finishedEvent.request.getFileNotificationId(), notification);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadProgressEvent event) {
    DownloadRequest request = event.request;
    if (request.id != requestId || request.visibility == DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION) {
      return;
    }

    // Replaces the default title once a progress event brings the name that was missing at start.
    if (titlePending && event.download.name != null) {
      progressBuilder.setContentTitle(event.download.name);
      titlePending = false;
    }

    // Update the notification with progress
    progressBuilder.setContentInfo(event.download.getSizeText() + " " +
        event.download.getStatusText(context));
    // Switches the bar from indeterminate to determinate with max 100; notifying under the same id
    // replaces the ongoing notification instead of adding one.
    progressBuilder.setProgress(100, event.download.progress, false);
    notificationManager.notify(event.request.id, progressBuilder.build());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DownloadStartedEvent downloadStartedEvent) {
    DownloadRequest request = downloadStartedEvent.request;
    if (request.id != requestId || request.visibility == DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION) {
      return;
    }

    // The default tap target is DownloadDialogActivity with the request id as the
    // "download_request_id" extra; it is stored on the request and reused by later start events.
    if (downloadStartedEvent.request.dialogIntent == null) {
      downloadStartedEvent.request.dialogIntent = new Intent(context, DownloadDialogActivity.class);
      downloadStartedEvent.request.dialogIntent
          .putExtra("download_request_id", downloadStartedEvent.request.id);
    }

    // The request id as request code keeps each request's notification on its own dialog intent.
    PendingIntent dialogPendingIntent = PendingIntent.getActivity(context, downloadStartedEvent.request.id,
        downloadStartedEvent.request.dialogIntent, withMutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT));

    String line1;
    // The counter is one-based with a leading space, e.g. currentIndex 1 of 3 gives " 2/3".
    if (downloadStartedEvent.request.downloadCount > 1) {
      String progressText = String.format(Locale.ENGLISH, " %d/%d",
          downloadStartedEvent.request.currentIndex + 1, downloadStartedEvent.request.downloadCount);
      line1 = context.getString(DownloaderStrings.downloading_count, progressText);
    } else {
      line1 = context.getString(DownloaderStrings.downloading);
    }

    String title = downloadStartedEvent.download.name;
    // A download without a name gets a default title and sets titlePending for the progress
    // handler.
    if (title == null) {
      title = context.getString(DownloaderStrings.download_default_title);
      titlePending = true;
    }

    String channelId = ensureChannel(context);
    // Kept in a field, so progress events change only its text and bar; it starts ongoing and
    // indeterminate.
    progressBuilder = new NotificationCompat.Builder(context, channelId)
        .setSmallIcon(android.R.drawable.stat_sys_download)
        .setContentTitle(title)
        .setOngoing(true)
        .setContentIntent(dialogPendingIntent)
        .setContentText(line1)
        .setContentInfo(downloadStartedEvent.download.getEllipsizedHost(30))
        .setProgress(100, downloadStartedEvent.download.progress, true);

    notificationManager.notify(downloadStartedEvent.request.id, progressBuilder.build());
  }
}
