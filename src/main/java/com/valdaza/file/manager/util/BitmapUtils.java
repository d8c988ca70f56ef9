/*
 * Composes bitmaps on a new ARGB_8888 canvas and leaves the inputs unchanged.
 */
package com.valdaza.file.manager.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** Bitmap helpers of the file manager. */
public final class BitmapUtils {
	/** Returns a copy of base with badge drawn over its bottom right corner. */
	public static Bitmap overlay(Bitmap base, Bitmap badge) {
		Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(base, 0, 0, null);
		// For a 96x96 base and a 32x32 badge, the badge is drawn at (64, 64); a badge larger than
		// the base gets a negative offset and is clipped.
		canvas.drawBitmap(badge, base.getWidth() - badge.getWidth(), base.getHeight() - badge.getHeight(), null);
		return result;
	}
}
