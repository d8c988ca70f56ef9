/*
 * Maps the cancel-download screen's strings to the app's generated resource ids, so callers can
 * use them without importing R.
 */
package com.valdaza.apps;

import com.valdaza.apps.boot.animations.R;

/** Strings of the cancel-download screen, taken from R. */
public final class StringRes {
	public static final int cancelDownloadMessage = R.string.old14_cancel_download_message;
	public static final int positiveButtonText = R.string.old14_keep_downloading;
	public static final int negativeButtonText = R.string.old14_cancel_download;
	public static final int downloadNotFound = R.string.old14_download_not_found;
}
