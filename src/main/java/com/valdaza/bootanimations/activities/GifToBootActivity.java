/*
 * Takes a GIF path from the intent's data URI and passes the file to GifConverter, with a
 * GifConversionCallback bound to this activity as its listener; a missing URI or a missing file
 * shows an invalid-file toast and finishes the activity.
 */
package com.valdaza.bootanimations.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valdaza.bootanimations.Strings;
import com.valdaza.bootanimations.Styles;
import com.valdaza.bootanimations.helpers.GifConverter;

import java.io.File;

/**
 * Activity that passes the GIF file from the intent data to the GIF converter.
 */
public class GifToBootActivity extends Activity {

	private void finishWithError() {
		Toast.makeText(getApplicationContext(), getString(Strings.invalid_file),
				Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The custom theme is applied only from API 11 on, and before super.onCreate so that it
		// takes effect for the window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(Styles.gif_to_boot_theme);
		}

		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		if (uri != null && uri.getPath() != null) {
			File gif = new File(uri.getPath());
			if (!gif.exists()) {
				Log.d("GifToBootActivity", gif
						+ " is not a file or does not exist");
				finishWithError();
				return;
			}

			// Convert the gif into a boot animation
			GifConverter converter = new GifConverter(this);
			converter.setListener(new GifConversionCallback(this));
			converter.convert(gif);
		} else {
			Log.d("GifToBootActivity", "getData() is null");
			finishWithError();
		}
	}
}
