/*
 * Plays a boot animation archive full screen. The file path comes from the intent's data URI.
 * BootAnimationPlayer is given the preview ImageView, a fresh bootanimation folder under the cache
 * directory and the archive path. Playback pauses in onPause, resumes in onRestart and is released
 * in onDestroy. A missing URI or a missing file shows an invalid-file toast and finishes the
 * activity.
 */
package com.valdaza.bootanimations.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdaza.bootanimations.Ids;
import com.valdaza.bootanimations.Layouts;
import com.valdaza.bootanimations.Strings;
import com.valdaza.bootanimations.preview.BootAnimationPlayer;
import core.ext.android.utils.FileUtils;

import java.io.File;

public class BootAnimationPreviewActivity extends Activity {

	private BootAnimationPlayer previewer;

	private void finishWithError() {
		Toast.makeText(getApplicationContext(), Strings.invalid_file, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the full-screen, no-title style applies
		// to the window.
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		setContentView(Layouts.activity_preview);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		ImageView iv = (ImageView) findViewById(Ids.preview_image);
		final File tempExtractDir = new File(getCacheDir(), "bootanimation");
		Uri uri = getIntent().getData();
		if (uri != null && uri.getPath() != null) {
			File bootanimation = new File(uri.getPath());
			if (!bootanimation.exists()) {
				Log.d("BootPreviewActivity", bootanimation
						+ " is not a file or does not exist");
				finishWithError();
				return;
			}
			// prepare extraction folder
			if (tempExtractDir.exists()) {
				FileUtils.deleteRecursively(tempExtractDir);
			}
			tempExtractDir.mkdirs();

			previewer = new BootAnimationPlayer(this, iv,
					tempExtractDir.getAbsolutePath(), bootanimation.getAbsolutePath());
			previewer.setListener(new PreviewCallback(this));
			// Start the preview
			previewer.start();
		} else {
			Log.d("BootPreviewActivity", "getData() is null");
			finishWithError();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			previewer.pause();
			previewer.release();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		previewer.pause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs only after the activity has been stopped, so this resumes playback when
		// returning from the background.
		previewer.resume();
	}
}
