package com.valdaza.apps.util.common;

import core.ext.android.utils.FileUtils;

/**
 * Stands in for the old in-house utility library's SizeFormatter (not to be had): a byte count as
 * "number unit" text, through the helper library's FileUtils.
 */
public final class SizeFormatter {
	public static String formatSize(long bytes) {
		return FileUtils.formatSize(bytes);
	}
}
