/*
 * The handler runs on the main looper, so stopSelf() runs on the main thread whichever thread
 * sends the message. Any message stops the service; what the message holds is ignored.
 */
package com.valdaza.bootanimations.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stops {@link BootRandomizerService} on the main thread once its {@link RandomizerThread} is done.
 */
class RandomizerHandler extends Handler
{
	private final BootRandomizerService service;

	RandomizerHandler( BootRandomizerService pService )
	{
		super(Looper.getMainLooper());
		service = pService;
	}

	@Override
	public void handleMessage( Message msg )
	{
		service.stopSelf();
	}
}
