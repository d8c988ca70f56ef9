/*
 * Supplies the id of the app's general notification channel, creating that channel first on
 * Android O and later. The channel is low importance and silent, with no badge, lights or
 * vibration, and it shows in full on the lock screen.
 */
package com.jrummyapps.bootanimations.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.valdaza.apps.boot.animations.R;

public class NotificationChannels {

  @RequiresApi(api = Build.VERSION_CODES.O)
  private static void createChannel(@NonNull Context context, @NonNull String id, @NonNull String name, int importance) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // An existing channel with this id is left untouched, so repeated calls keep its current
      // settings.
      if (notificationManager.getNotificationChannel(id) == null) {
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        notificationChannel.setSound(null, null);
        notificationChannel.setShowBadge(false);
        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(notificationChannel);
      }
    }
  }

  public static String getGeneralChannelId(@NonNull Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createChannel(context, "NOTIFICATION_CHANNEL_ID_GENERAL", context.getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_LOW);
    }
    // The same id is returned on every API level; below O no channel is created.
    return "NOTIFICATION_CHANNEL_ID_GENERAL";
  }
}
