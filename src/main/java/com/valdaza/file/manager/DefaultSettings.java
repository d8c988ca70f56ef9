/*
 * Constants fixed when the class loads; the second home is the external storage path at that
 * moment.
 */
package com.valdaza.file.manager;

import android.os.Environment;

/** Defaults of the root browser: the second pane's home and the window features it starts with. */
public final class DefaultSettings {
	public static final String secondHomeDirectory = Environment.getExternalStorageDirectory().getPath();
	/** Window flags set on the browser's window (none by default). */
	public static final int defaultFeatureSet = 0;
}
