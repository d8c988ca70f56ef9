package com.valdaza.bootanimations.activities;

/** Starts playing the installed boot animation on the screen's main thread. */
class StartPreviewThread extends Thread {
	private final PreviewCurrentBootActivity activity;

	StartPreviewThread(PreviewCurrentBootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.previewAnimation.startPreview(activity);
			}
		});
	}
}
