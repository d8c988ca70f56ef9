/*
 * Shows one folder as a list. onCreateView opens the path from the arguments: it lists the folder
 * directly or, when that fails, through ls -a in a root shell, then sorts the items and hands them
 * to the adapter. Tapping a folder, goBack and refresh all run open again, which replaces
 * currentPath and the adapter's contents. The adapter exists only after onCreateView, so the other
 * methods need the view to be created first.
 */
package com.valdaza.file.manager.browser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdaza.file.manager.adapter.FileListAdapter;
import com.valdaza.file.manager.sort.FileSorter;
import com.valdaza.file.manager.sort.SortType;

import lib.common.android.shell.Shell;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One pane of the root browser: the files of a folder; a folder opens on a tap. */
public class FileListFragment extends Fragment implements AdapterView.OnItemClickListener {
	public FileLoader fileLoader = new FileLoader();
	public String currentPath;
	public FileListAdapter listAdapter;
	/**
	 * Ascending name order with folders before files, applied to every listing.
	 */
	public FileSorter sorter = new FileSorter(SortType.NAME_ASC, true);

	/**
	 * The path is kept in the arguments bundle under "path", so the system can rebuild the
	 * fragment and still find its folder.
	 */
	public static FileListFragment newInstance(String path) {
		FileListFragment fragment = new FileListFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		listAdapter = new FileListAdapter(getActivity());
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		open(getArguments().getString("path"));
		return list;
	}

	private void open(String path) {
		currentPath = path;
		List items = new ArrayList();
		File[] files = new File(path).listFiles();
		// listFiles returns null when the folder cannot be read, and only then is the root shell
		// used.
		if (files != null)
			for (File f : files)
				items.add(new FileItem(f));
		else // unreadable: listed through the root shell
			for (String name : new Shell("su").run("ls -a '" + path.replace("'", "'\\''") + "'").output)
				if (!name.equals(".") && !name.equals(".."))
					items.add(new FileItem(new File(path, name)));
		// Items from both branches are sorted the same way before they are shown.
		sorter.sort(items);
		listAdapter.setItems(items);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem item = (FileItem) listAdapter.getItem(position);
		if (item.getFile().isDirectory())
			open(item.getPath());
	}

	/** Opens the parent folder, staying at the top. */
	public void goBack() {
		String parent = new File(currentPath).getParent();
		// getParent is null at "/", so going back from the top keeps the current list.
		if (parent != null)
			open(parent);
	}

	/** Lists the folder again. */
	public void refresh(boolean displayChanged) {
		open(currentPath);
	}

	public void cleanUp() {
		listAdapter.setItems(new ArrayList());
	}
}
