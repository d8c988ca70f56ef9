/*
 * run() checks storage and purchase on this background thread and starts the randomize service
 * only when both hold. It then always sends message 0 to the service's handler, so the service
 * stops whether or not anything was started.
 */
package com.valdaza.bootanimations.service;

import android.content.Intent;

import com.jrummyapps.bootanimations.services.RandomizeService;
import com.jrummyapps.bootanimations.utils.PurchaseState;

/**
 * Work of {@link BootRandomizerService}: when storage is mounted and the randomizer is purchased
 * it starts {@link RandomizeService} to install a random favourite, then tells the service's
 * handler that it is done.
 */
class RandomizerThread extends Thread
{
	private final BootRandomizerService service;

	RandomizerThread( BootRandomizerService pService )
	{
		service = pService;
	}

	@Override
	public void run()
	{
		if (BootRandomizerService.isStorageMounted() && PurchaseState.isRandomizer())
			service.startService(new Intent(service, RandomizeService.class));
		service.handler.sendEmptyMessage(0);
	}
}
