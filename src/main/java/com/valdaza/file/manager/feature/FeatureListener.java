/*
 * Logs the reported window features as a hex value at debug level, under the ActivityFeatures tag.
 */
package com.valdaza.file.manager.feature;

import android.util.Log;

/** Told which window features were set on the browser. */
public class FeatureListener {
	public void onFeaturesSet(int features) {
		Log.d("ActivityFeatures", "features " + Integer.toHexString(features));
	}
}
