/*
 * When its view is created, this page collects the existing files at the known boot animation
 * paths plus the .zip files in the backup directory, then shows them through filter. filter keeps
 * the shown list aligned with the adapter rows, so a tap maps back to its File, which is installed
 * as a downloaded animation. Whether the boot animation is enabled is judged by whether
 * bootanimation.bak exists. Enabling and disabling rename the binary in a background root shell.
 * The static instance lives from onCreateView to onDestroyView so the search watcher can reach the
 * live page.
 */
package com.valdaza.bootanimations.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.BootAnimationPaths;
import com.valdaza.apps.boot.animations.R;
import com.valdaza.bootanimations.Drawables;
import com.valdaza.bootanimations.Ids;
import com.valdaza.bootanimations.activities.BootAnimationActivity;
import com.valdaza.bootanimations.helpers.DownloadedAnimationInstaller;
import com.valdaza.bootanimations.model.AnimationType;
import com.valdaza.bootanimations.model.DownloadedAnimation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.common.android.shell.Shell;

/**
 * The animations page: the boot animations on the device (installed ones and backups), searchable;
 * a tap installs one. Also switches the device's boot animation on and off by renaming the
 * bootanimation binary as root.
 */
public class AnimationManager extends Fragment implements AdapterView.OnItemClickListener {
	private static final String BINARY = "/system/bin/bootanimation";
	/**
	 * Set in onCreateView and read through getInstance by other screens.
	 */
	private static AnimationManager instance;
	/**
	 * True when no .bak copy exists at view creation; enable and disable set it before their shell
	 * command has run.
	 */
	public boolean bootAnimationEnabled;
	private final List<File> animations = new ArrayList<File>();
	/**
	 * Holds the filtered files in adapter row order, so the position from onItemClick indexes it
	 * directly.
	 */
	private final List<File> shown = new ArrayList<File>();
	private ArrayAdapter<String> adapter;
	private View emptyView;

	public static AnimationManager getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		BootAnimationActivity.animationManager = this;
		bootAnimationEnabled = !new File(BINARY + ".bak").exists();
		View v = inflater.inflate(R.layout.old_page_animations, container, false);
		ListView list = (ListView) v.findViewById(Ids.ignored_view_second);
		emptyView = v.findViewById(R.id.old_animations_empty);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		for (String path : BootAnimationPaths.BOOT_ANIMATION_PATHS)
			if (new File(path).exists())
				animations.add(new File(path));
		// listFiles returns null when the directory is missing or unreadable, hence the check.
		File[] backups = BootAnimationHelper.getBackupDirectory().listFiles();
		if (backups != null)
			for (File f : backups)
				if (f.getName().endsWith(".zip"))
					animations.add(f);
		// An empty text matches every name, so all collected files show at first.
		filter("");
		return v;
	}

	/** Shows the animations whose name holds the text, ignoring case. */
	public void filter(String text) {
		shown.clear();
		adapter.clear();
		// Both sides are lower-cased; for example, text "Nexus" matches a file named
		// nexus_boot.zip.
		for (File f : animations)
			if (f.getName().toLowerCase().contains(text.toLowerCase())) {
				shown.add(f);
				// Each row shows the file name on its first line and the parent directory on its
				// second.
				adapter.add(f.getName() + "\n" + f.getParent());
			}
		// The empty view appears only when no file matched.
		emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public boolean canEnableBootAnimation() {
		// True only while the binary sits renamed as .bak, which is the state disableBootAnimation
		// leaves.
		return new File(BINARY + ".bak").exists();
	}

	public void enableBootAnimation() {
		bootAnimationEnabled = true;
		runAsRoot("mv " + BINARY + ".bak " + BINARY);
	}

	public void disableBootAnimation() {
		bootAnimationEnabled = false;
		runAsRoot("mv " + BINARY + " " + BINARY + ".bak");
	}

	private static void runAsRoot(final String command) {
		new Thread() {
			@Override
			public void run() {
				// Remounts /system read-write first, since the rename cannot happen on a read-only
				// mount.
				new Shell("su").run("mount -o remount,rw /system\n" + command);
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from shown, not from animations, so the tap lands on the filtered file at that
		// row.
		File file = shown.get(position);
		DownloadedAnimation da = new DownloadedAnimation();
		da.setPath(file.getPath());
		da.setName(file.getName());
		da.setIcon(getResources().getDrawable(Drawables.ic_animation));
		da.setType(AnimationType.Downloaded);
		new DownloadedAnimationInstaller(getActivity()).install(da);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static only if it still points here, so a newer fragment that has already
		// registered keeps its slot.
		if (instance == this)
			instance = null;
	}
}
