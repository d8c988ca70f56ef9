/*
 * Lists one directory at a time into a ListView, keeping only visible folders and .zip files, and
 * shows the current folder in a path label. open() fills the files list and the adapter in the
 * same order, so a click position indexes straight into files. A folder click opens that folder; a
 * zip click wraps the zip in a DownloadedAnimation and passes it to DownloadedAnimationInstaller.
 * Browsing starts at external storage.
 */
package com.valdaza.bootanimations.fragments;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaza.bootanimations.Drawables;
import com.valdaza.bootanimations.helpers.DownloadedAnimationInstaller;
import com.valdaza.bootanimations.model.AnimationType;
import com.valdaza.bootanimations.model.DownloadedAnimation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The browse page's file browser: folders and zip files of one directory; a folder opens, a zip is
 * installed as the boot animation.
 */
public class ZipBrowser implements AdapterView.OnItemClickListener {
	private final Context context;
	private final TextView pathView;
	private final ArrayAdapter<String> adapter;
	/**
	 * Matches the adapter row for row: entry i is the file behind row i.
	 */
	private final List<File> files = new ArrayList<File>();
	private File directory;

	ZipBrowser(Context context, ListView list, TextView pathView) {
		this.context = context;
		this.pathView = pathView;
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		open(Environment.getExternalStorageDirectory());
	}

	private void open(File dir) {
		directory = dir;
		files.clear();
		adapter.clear();
		// listFiles returns null for an unreadable or missing folder; the list then stays empty,
		// but the path label still updates.
		File[] listed = dir.listFiles();
		if (listed != null) {
			// Files sort by path with a case-sensitive comparison, so "B.zip" comes before
			// "a.zip".
			Arrays.sort(listed);
			for (File f : listed)
				if (!f.isHidden() && (f.isDirectory() || f.getName().toLowerCase().endsWith(".zip"))) {
					files.add(f);
					// A trailing slash, as in "Download/", marks folders apart from zips.
					adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
				}
		}
		pathView.setText(dir.getPath());
	}

	/** Goes up one folder, staying at the top. */
	public void navigateBack() {
		File parent = directory.getParentFile();
		if (parent != null)
			open(parent);
	}

	/** Lists the folder again; the display flag asks for the same. */
	public void refresh(boolean displayChanged) {
		open(directory);
	}

	public void destroy() {
		files.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = files.get(position);
		if (file.isDirectory()) {
			open(file);
		} else {
			DownloadedAnimation da = new DownloadedAnimation();
			da.setPath(file.getPath());
			da.setName(file.getName());
			da.setIcon(context.getResources().getDrawable(Drawables.ic_animation));
			da.setType(AnimationType.Downloaded);
			new DownloadedAnimationInstaller(context).install(da);
		}
	}
}
