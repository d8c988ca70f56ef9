/*
 * The page count is the length of browser.homeDirectories, and each new page is also stored in the
 * static RootBrowser.fileLists under its position. getItem runs only when the pager creates a
 * page, so a page that the fragment manager restores is not stored here.
 */
package com.valdaza.file.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valdaza.file.manager.browser.FileListFragment;

/** One file list pane per home directory, each registered in RootBrowser.fileLists by index. */
class FileListPagerAdapter extends FragmentPagerAdapter {
	private final RootBrowser browser;

	FileListPagerAdapter(RootBrowser browser, FragmentManager fm) {
		super(fm);
		this.browser = browser;
	}

	@Override
	public Fragment getItem(int position) {
		FileListFragment fragment = FileListFragment.newInstance(browser.homeDirectories[position]);
		RootBrowser.fileLists.put(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return browser.homeDirectories.length;
	}
}
