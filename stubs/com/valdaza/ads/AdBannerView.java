package com.valdaza.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jrummyapps.bootanimations.ads.AdManager;

/**
 * Stands in for the old in-house ad library's banner (not to be had): starts the current app's
 * ads through AdManager and shows the fallback picture in the banner's container, since the ad
 * SDK here serves no ads.
 */
public class AdBannerView {
	private final ViewGroup container;
	private final ImageView fallback;

	public AdBannerView(Activity activity, int containerId, int fallbackDrawable) {
		container = (ViewGroup) activity.findViewById(containerId);
		fallback = new ImageView(activity);
		fallback.setImageResource(fallbackDrawable);
	}

	public void loadAd() {
		if (!AdManager.shouldShowAds())
			return;
		AdManager.initializeAds();
		if (fallback.getParent() == null)
			container.addView(fallback);
	}

	public void setVisibility(int visibility) {
		container.setVisibility(visibility);
	}

	public void destroy() {
		container.removeView(fallback);
	}
}
