/*
 * Acts only after each edit, passing the whole current text to the animations page's filter.
 */
package com.valdaza.bootanimations.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.valdaza.bootanimations.fragments.AnimationManager;

/** Filters the animations page by the search text as it is typed. */
class SearchTextWatcher implements TextWatcher {
	private final BootAnimationActivity activity;

	SearchTextWatcher(BootAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		AnimationManager manager = AnimationManager.getInstance();
		// getInstance is null before the animations page creates its view or after it is
		// destroyed, and then the edit filters nothing.
		if (manager != null)
			manager.filter(s.toString());
	}
}
