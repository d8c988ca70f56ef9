/*
 * Builds the zip name from the GIF's name, starts the conversion, then tells the listener where
 * the output will appear. The listener hears when the conversion starts, not when it ends.
 */
package com.valdaza.bootanimations.helpers;

import android.content.Context;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.utils.GifToBootConverter;

import java.io.File;

/**
 * Converts a GIF to a boot animation zip beside it, through the current app's conversion service
 * (30 frames a second, no delay, no install).
 */
public class GifConverter {
	/** Told where the boot animation is being written. */
	public interface ConversionListener {
		void onConversionStarted(File bootAnimation);
	}

	private final Context context;
	private ConversionListener listener;

	public GifConverter(Context context) {
		this.context = context;
	}

	public void setListener(ConversionListener listener) {
		this.listener = listener;
	}

	public void convert(File gif) {
		String name = gif.getName();
		int dot = name.lastIndexOf('.');
		// Only the last extension is stripped: "intro.anim.gif" becomes "intro.anim.zip". A name
		// with no dot, or with only a leading dot such as ".gif", is kept whole, giving
		// ".gif.zip".
		LocalFile destination = new LocalFile(gif.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".zip");
		GifToBootConverter.startConversion(context, new LocalFile(gif), destination, 30, 0, false);
		if (listener != null)
			listener.onConversionStarted(destination);
	}
}
