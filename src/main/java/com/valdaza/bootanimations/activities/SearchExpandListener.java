/*
 * Handles expand and collapse of the search item. Expanding focuses the field and asks for the
 * soft keyboard, while collapsing empties the field and hides the keyboard.
 */
package com.valdaza.bootanimations.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;

/** Focuses the search field with the keyboard when opened; clearing it on close shows all again. */
class SearchExpandListener implements MenuItem.OnActionExpandListener {
	private final BootAnimationActivity activity;
	private final EditText searchText;

	SearchExpandListener(BootAnimationActivity activity, EditText searchText) {
		this.activity = activity;
		this.searchText = searchText;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		searchText.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
		// Returning true lets the item expand; false would keep it collapsed.
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		searchText.setText("");
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
		// Returning true lets the item collapse; false would keep the search field open.
		return true;
	}
}
