/*
 * Adds window flags to an activity's window and keeps the last value set, which setListener
 * reports to the listener at once.
 */
package com.valdaza.file.manager.feature;

import android.app.Activity;
import android.view.ViewGroup;

/** Sets window flags (for example keep screen on) on an activity's window. */
public class ActivityFeatures {
	private final Activity activity;
	private int features;

	public ActivityFeatures(Activity activity, ViewGroup root) {
		this.activity = activity;
	}

	public void setFeatures(int features) {
		this.features = features;
		// addFlags only adds, so flags from an earlier call stay set even when a later value
		// leaves them out.
		activity.getWindow().addFlags(features);
	}

	public void setListener(FeatureListener listener) {
		listener.onFeaturesSet(features);
	}
}
