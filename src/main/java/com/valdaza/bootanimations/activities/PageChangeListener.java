package com.valdaza.bootanimations.activities;

import android.support.v4.view.ViewPager;

/** Rebuilds the options menu for the page shown, since each page has its own items. */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final BootAnimationActivity activity;

	PageChangeListener(BootAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.supportInvalidateOptionsMenu();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
