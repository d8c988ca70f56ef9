/*
 * Forwards a click on the sort button to the search activity, passing the clicked view so the sort
 * popup can anchor to it.
 */
package com.valdaza.file.manager;

import android.view.View;

/** The sort button opens the search's sort popup under it. */
class SortButtonListener implements View.OnClickListener {
	private final FileSearch activity;

	SortButtonListener(FileSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSortMenu(v);
	}
}
