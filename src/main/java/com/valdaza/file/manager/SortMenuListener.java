/*
 * Turns a popup item id into the SortType constant at that position and hands it to the search
 * activity to re-sort.
 */
package com.valdaza.file.manager;

import com.valdaza.file.manager.sort.SortType;
import com.valdaza.popup.ActionPopupMenu;

/** A chosen sort item (ids 0 to 7 in SortType order) re-sorts the search results. */
class SortMenuListener implements ActionPopupMenu.OnItemClickListener {
	private final FileSearch activity;

	SortMenuListener(FileSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int id) {
		// An id outside 0 to 7 throws ArrayIndexOutOfBoundsException, so menu ids must follow the
		// enum's declaration order.
		activity.applySortType(SortType.values()[id]);
	}
}
