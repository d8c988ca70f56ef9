package com.valdaza.file.manager.util;

import android.app.AlertDialog;

/** Display helpers of the file manager. */
public final class DisplayUtils {
	/** The theme given to the app's alert dialogs. */
	@SuppressWarnings("deprecation")
	public static int getDialogTheme() {
		return AlertDialog.THEME_HOLO_DARK;
	}
}
