package com.valdaza.apps.dialog;

import android.graphics.drawable.Drawable;

/** Stands in for the old in-house dialog library's list row (not to be had): icon, title, summary. */
public class DialogListItem {
	final Drawable icon;
	final String title;
	final String summary;

	public DialogListItem(Drawable icon, String title, String summary) {
		this.icon = icon;
		this.title = title;
		this.summary = summary;
	}
}
