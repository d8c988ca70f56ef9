package com.valdaza.ads;

import android.app.Activity;

import com.jrummyapps.bootanimations.ads.AdManager;

/**
 * Stands in for the old in-house ad library's AdHelper (not to be had): hands on to the current
 * app's AdManager.
 */
public class AdHelper {
	private final Activity activity;

	public AdHelper(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		AdManager.initialize(activity);
	}

	public void show() {
		if (AdManager.shouldShowAds())
			AdManager.initializeAds();
	}

	public void destroy() {
		AdManager.disableAds();
	}
}
