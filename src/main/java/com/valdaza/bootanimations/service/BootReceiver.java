/*
 * On each broadcast it receives, schedules BootRandomizerService to start ten seconds later, but
 * only while the "ba_randomize_enabled" preference is true.
 */
package com.valdaza.bootanimations.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import compat.android.app.flags.PendingIntentFlags;

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive( Context pContext, Intent pIntent )
	{
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(pContext);
		boolean lRandomize = lPrefs.getBoolean("ba_randomize_enabled", false);
		if (lRandomize)
		{
			Intent ARIntent = new Intent(pContext, BootRandomizerService.class);
			ARIntent.setAction("com.example.bootanimations.intent.action.BOOT");
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a repeated
			// broadcast replaces the earlier alarm instead of adding a second one.
			PendingIntent pendingIntent = PendingIntent.getService(pContext, 0, ARIntent, PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT));
			long firstTime = SystemClock.elapsedRealtime();
			firstTime += 10000;

			AlarmManager am = (AlarmManager) pContext.getSystemService(Context.ALARM_SERVICE);

			// ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
			// device when the 10000 ms delay ends.
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, pendingIntent);
		}
	}
}
