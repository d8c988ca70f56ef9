/*
 * Supplies the fixed dark holo dialog theme and converts dp to pixels.
 */
package com.valdaza.file.manager.util;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;

/** Display helpers of the file manager. */
public final class DisplayUtils {
	/** The theme given to the app's alert dialogs. */
	@SuppressWarnings("deprecation")
	public static int getDialogTheme() {
		return AlertDialog.THEME_HOLO_DARK;
	}

	/** A length in dp as pixels of the context's screen. */
	public static float dipToPixels(float dip, Context context) {
		// applyDimension multiplies by the display density, so 16 dp on a screen with density 2.0
		// gives 32 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
}
