package com.valdaza.bootanimations.activities;

import android.widget.Toast;

import com.valdaza.bootanimations.helpers.GifConverter;

import java.io.File;

/** Tells where the boot animation is being written and closes the GIF to boot screen. */
class GifConversionCallback implements GifConverter.ConversionListener {
	private final GifToBootActivity activity;

	GifConversionCallback(GifToBootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConversionStarted(File bootAnimation) {
		Toast.makeText(activity.getApplicationContext(), bootAnimation.getPath(), Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
