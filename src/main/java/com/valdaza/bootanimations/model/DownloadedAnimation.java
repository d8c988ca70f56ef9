/*
 * A plain holder that ZipBrowser fills through setters. Only the path has a getter, which
 * DownloadedAnimationInstaller reads, and every field stays null until it is set.
 */
package com.valdaza.bootanimations.model;

import android.graphics.drawable.Drawable;

/** A boot animation zip on the device: its path, name, icon and type. */
public class DownloadedAnimation {
	private String path;
	private String name;
	private Drawable icon;
	private AnimationType type;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setType(AnimationType type) {
		this.type = type;
	}
}
