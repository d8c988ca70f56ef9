/*
 * onPreExecute shows the progress bar. doInBackground lowercases the text and lets
 * FileSearch.searchDirectory walk the tree, which calls onMatch for each hit. onPostExecute adds
 * the matches to the activity's results, sorts them and shows them.
 */
package com.valdaza.file.manager;

import android.os.AsyncTask;

import com.valdaza.file.manager.browser.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches below the activity's search path for names containing the text (ignoring case) in the
 * background, then shows the matches in the activity's sort order.
 */
class FileSearchTask extends AsyncTask<String, Void, List<FileItem>> implements FileMatchListener {
	final FileSearch activity;
	final List<FileItem> found = new ArrayList<FileItem>();

	FileSearchTask(FileSearch activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress(true);
	}

	@Override
	protected List<FileItem> doInBackground(String... search) {
		// searchDirectory calls onMatch on this background thread, and onMatch only adds to found.
		// The activity's lists are changed later, in onPostExecute on the main thread.
		activity.searchDirectory(activity.searchPath, search[0].toLowerCase(), this);
		return found;
	}

	@Override
	public void onMatch(File file) {
		found.add(new FileItem(file));
	}

	@Override
	protected void onPostExecute(List<FileItem> matches) {
		activity.results.addAll(matches);
		activity.resultSorter.sort(activity.results);
		activity.resultAdapter.notifyDataSetChanged();
		activity.showProgress(false);
		activity.showResults();
	}
}
