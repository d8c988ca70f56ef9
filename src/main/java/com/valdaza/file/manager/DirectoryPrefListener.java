/*
 * One listener serves both home items and tells them apart by comparing the clicked preference
 * with firstPanelPref. OK updates the field, the item's summary and the stored value; cancel
 * changes nothing.
 */
package com.valdaza.file.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;

/**
 * The home folder items: a dialog to type the pane's home folder, saved under the key the browser
 * reads and shown as the item's summary.
 */
class DirectoryPrefListener implements Preference.OnPreferenceClickListener {
	private final RootBrowserPrefs prefs;

	DirectoryPrefListener(RootBrowserPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// Any preference other than firstPanelPref is treated as the second pane's item.
		final boolean first = preference == prefs.firstPanelPref;
		final EditText input = new EditText(prefs);
		input.setSingleLine();
		input.setText(first ? prefs.firstPanelPath : prefs.secondPanelPath);
		new AlertDialog.Builder(prefs)
				.setTitle(preference.getTitle())
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String path = input.getText().toString();
						if (first)
							prefs.firstPanelPath = path;
						else
							prefs.secondPanelPath = path;
						preference.setSummary(path);
						// Key fb_home_directory_p1 holds the first pane's home and
						// fb_home_directory_p2 the second's; the text is stored exactly as typed.
						PreferenceManager.getDefaultSharedPreferences(prefs).edit()
								.putString(first ? "fb_home_directory_p1" : "fb_home_directory_p2", path).commit();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		return true;
	}
}
