/*
 * Shows a blank full-screen layout while the boot animation that BootAnimationManager holds as
 * currentAnimation is previewed. Each start or stop runs on a new StartPreviewThread or
 * StopPreviewThread. Playback starts in onCreate and onRestart and stops in onPause and onDestroy,
 * so leaving the screen and coming back restarts it.
 */
package com.valdaza.bootanimations.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.valdaza.common.BootAnimation;
import com.valdaza.common.BootAnimationManager;

public class PreviewCurrentBootActivity extends Activity
{
	/**
	 * Read once when the activity object is built, before onCreate runs.
	 */
	BootAnimation previewAnimation = new BootAnimationManager().currentAnimation;

	private void stopAnimation()
	{
		new StopPreviewThread(this).start();
	}

	private void startAnimation()
	{
		new StartPreviewThread(this).start();
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// The theme is set before super.onCreate so the window is created with it.
		this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);

		LinearLayout lLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lLayout.setLayoutParams(lLayoutParams);
		setContentView(lLayout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		lLayout.setOnClickListener(new PreviewClickListener(this));

		startAnimation();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		stopAnimation();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		stopAnimation();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		startAnimation();
	}

}
