/*
 * When started, the service starts its randomizerThread only if the "ba_randomize_enabled"
 * preference is true; otherwise it stops itself at once.
 */
package com.valdaza.bootanimations.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class BootRandomizerService extends Service
{    

	BootRandomizerService self = this;

	private Thread randomizerThread = new RandomizerThread(this);
	Handler handler = new RandomizerHandler(this);



	SharedPreferences prefs;

	/**
	 * True only for the fully mounted state; read-only or absent storage gives false.
	 */
	static boolean isStorageMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	public IBinder onBind( Intent intent )
	{
		// Returning null means clients cannot bind; the service is driven only by start requests.
		return null;
	}

	@Override
	public void onStart( Intent intent, int startId )
	{
		Log.i("BootRandomizerService", "OnStart()");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean randomize = prefs.getBoolean("ba_randomize_enabled", false);
		if (randomize)
			randomizerThread.start();
		else
			stopSelf();
	}

}
