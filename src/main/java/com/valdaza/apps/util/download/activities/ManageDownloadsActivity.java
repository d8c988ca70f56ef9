/*
 * Lists the rows of the downloader's "downloads" table, newest START_TIME first. Each row shows
 * NAME and FILENAME in the two text lines of a stock list item.
 */
package com.valdaza.apps.util.download.activities;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import com.jrummyapps.android.downloader.DownloadDatabase;

/** The downloads of the current downloader, one row each: name and file name. */
public class ManageDownloadsActivity extends ListActivity {
	private Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ID is aliased to _id because SimpleCursorAdapter requires a column named _id.
		cursor = DownloadDatabase.instance.getReadableDatabase().query("downloads",
				new String[] { "ID AS _id", "NAME", "FILENAME" }, null, null, null, null, "START_TIME DESC");
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
				new String[] { "NAME", "FILENAME" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cursor belongs to this activity and is closed here, once the activity is destroyed.
		cursor.close();
	}
}
