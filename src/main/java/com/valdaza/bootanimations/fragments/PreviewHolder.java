/*
 * Shows the randomizer page layout and, each time its view is built, stores itself in
 * BootAnimationActivity's static previewHolder field so that activity can reach the live fragment.
 */
package com.valdaza.bootanimations.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdaza.apps.boot.animations.R;
import com.valdaza.bootanimations.activities.BootAnimationActivity;

/** The randomizer page; its switch sits in the action bar. */
public class PreviewHolder extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		BootAnimationActivity.previewHolder = this;
		return inflater.inflate(R.layout.old_page_randomizer, container, false);
	}
}
