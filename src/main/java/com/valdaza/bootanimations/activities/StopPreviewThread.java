package com.valdaza.bootanimations.activities;

/** Stops playing the installed boot animation, on the screen's main thread. */
class StopPreviewThread extends Thread {
	private final PreviewCurrentBootActivity activity;

	StopPreviewThread(PreviewCurrentBootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.previewAnimation.stopPreview();
			}
		});
	}
}
