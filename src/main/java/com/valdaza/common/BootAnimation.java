/*
 * Each startPreview() first stops any earlier preview, then builds a player, opens the zip and
 * lays the player over the whole content view before starting it. stopPreview() takes the player
 * off the screen and drops it, and does nothing when no preview is playing.
 */
package com.valdaza.common;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jrummyapps.bootanimations.exceptions.WrappedException;
import com.jrummyapps.bootanimations.widget.BootAnimationPlayer;
import com.valdaza.bootanimations.Strings;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * A boot animation zip that can be played full screen in an activity's content view, through the
 * current app's player.
 */
public class BootAnimation {
	private final File zip;
	private BootAnimationPlayer player;

	public BootAnimation(File zip) {
		this.zip = zip;
	}

	/**
	 * Plays the animation in the activity's content view; call on the main thread. A zip that cannot
	 * be read shows invalid_file and closes the activity.
	 */
	public void startPreview(Activity activity) {
		// Stopping first means each BootAnimation has at most one player attached.
		stopPreview();
		try {
			player = new BootAnimationPlayer(activity);
			player.setZipFile(new ZipFile(zip));
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(player,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			player.start();
		} catch (IOException | WrappedException e) {
			// Opening or loading the zip fails before the player is added, so clearing the field
			// is all the cleanup needed.
			player = null;
			Toast.makeText(activity, Strings.invalid_file, Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}

	/** Stops playing; the player stops when taken off the screen. */
	public void stopPreview() {
		if (player != null && player.getParent() != null)
			((ViewGroup) player.getParent()).removeView(player);
		player = null;
	}
}
