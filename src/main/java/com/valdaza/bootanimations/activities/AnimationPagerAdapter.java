/*
 * Supplies the boot animation screen's pager with its fragments. Position 0 is the browse page,
 * position 1 is the animations page, and any other position is a PreviewHolder. The titles array
 * sets both the page count and the page titles.
 */
package com.valdaza.bootanimations.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valdaza.bootanimations.fragments.AnimationHolder;
import com.valdaza.bootanimations.fragments.AnimationManager;
import com.valdaza.bootanimations.fragments.PreviewHolder;

/** The three pages of the boot animation screen: browse, animations and randomizer. */
public class AnimationPagerAdapter extends FragmentPagerAdapter {
	private final String[] titles;

	AnimationPagerAdapter(BootAnimationActivity activity, FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so
		// each call builds a new instance. With more than three titles, every extra page is
		// another PreviewHolder.
		switch (position) {
		case 0:
			return new AnimationHolder();
		case 1:
			return new AnimationManager();
		default:
			return new PreviewHolder();
		}
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
