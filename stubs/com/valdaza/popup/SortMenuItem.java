package com.valdaza.popup;

import android.graphics.drawable.Drawable;

/**
 * Stands in for the old in-house popup library's SortMenuItem (not to be had): one row of an
 * ActionPopupMenu, with id, title, icon and an optional text colour.
 */
public class SortMenuItem {
	final int id;
	final String title;
	final Drawable icon;
	Integer color;

	public SortMenuItem(int id, String title, Drawable icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
