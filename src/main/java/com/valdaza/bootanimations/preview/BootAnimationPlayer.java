/*
 * start() opens the zip, gives it to a new player view and puts that view in the ImageView's place
 * in its parent, with the same layout params, then hides the ImageView. pause() removes the view
 * and forgets it. resume() calls start() only when no player is held, so start, pause, resume
 * builds a fresh player. If the zip cannot be opened or loaded, the listener is told and nothing
 * is thrown.
 */
package com.valdaza.bootanimations.preview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jrummyapps.bootanimations.exceptions.WrappedException;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Plays a boot animation zip in place of an ImageView, through the current app's player, which
 * reads the frames from the zip itself (the extraction folder is not used). Pausing takes the
 * player off the screen; resuming plays the animation again from its start.
 */
public class BootAnimationPlayer {
	/** Told when the zip cannot be played. */
	public interface PreviewListener {
		void onPreviewFailed();
	}

	private final Context context;
	private final ImageView imageView;
	private final String zipPath;
	private PreviewListener listener;
	private com.jrummyapps.bootanimations.widget.BootAnimationPlayer player;

	public BootAnimationPlayer(Context context, ImageView imageView, String extractDir, String zipPath) {
		this.context = context;
		this.imageView = imageView;
		this.zipPath = zipPath;
	}

	public void setListener(PreviewListener listener) {
		this.listener = listener;
	}

	public void start() {
		com.jrummyapps.bootanimations.widget.BootAnimationPlayer view = new com.jrummyapps.bootanimations.widget.BootAnimationPlayer(context);
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			view.setZipFile(zip);
		} catch (IOException | WrappedException e) {
			// The zip is closed here because the player never took it; if setZipFile was the step
			// that failed, the zip is already open.
			try {
				if (zip != null)
					zip.close();
			} catch (IOException ignored) {
			}
			if (listener != null)
				listener.onPreviewFailed();
			return;
		}
		ViewGroup parent = (ViewGroup) imageView.getParent();
		// Inserting at the ImageView's index keeps the player between the same siblings, in the
		// same place in the layout.
		parent.addView(view, parent.indexOfChild(imageView), imageView.getLayoutParams());
		// The ImageView is set to GONE rather than removed, so it keeps its place and a later
		// start() can find its parent and index again.
		imageView.setVisibility(View.GONE);
		player = view;
		player.start();
	}

	/** Stops playing; the player stops and closes the zip when taken off the screen. */
	public void pause() {
		if (player != null && player.getParent() != null)
			((ViewGroup) player.getParent()).removeView(player);
		player = null;
	}

	public void resume() {
		if (player == null)
			start();
	}

	public void release() {
		pause();
		listener = null;
	}
}
