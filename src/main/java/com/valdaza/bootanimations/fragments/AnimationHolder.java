/*
 * The browse page inflates its layout, builds a ZipBrowser on the page's list and path label, and
 * registers itself in the static BootAnimationActivity.animationHolder.
 */
package com.valdaza.bootanimations.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaza.apps.boot.animations.R;
import com.valdaza.bootanimations.Ids;
import com.valdaza.bootanimations.activities.BootAnimationActivity;

/** The browse page: a file browser for boot animation zips. */
public class AnimationHolder extends Fragment {
	/**
	 * Null until the first onCreateView, and replaced by a new browser every time the view is
	 * created.
	 */
	public ZipBrowser browser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.old_page_browse, container, false);
		browser = new ZipBrowser(getActivity(), (ListView) v.findViewById(Ids.ignored_view_first),
				(TextView) v.findViewById(R.id.old_browse_path));
		BootAnimationActivity.animationHolder = this;
		return v;
	}
}
