/*
 * On a click, it reloads the three flags from the default settings into fields of RootBrowserPrefs
 * and shows them as ticks; each tick changes the matching field at once. Only OK writes all three
 * flags back together. Cancel leaves the stored values as they were, but the fields keep whatever
 * was ticked until the next click reloads them.
 */
package com.valdaza.file.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.valdaza.apps.boot.animations.R;

/**
 * The archives item: which archive kinds (zip, tar, gzip) open like folders, ticked in a dialog and
 * saved as settings.
 */
class ArchivesPrefListener implements Preference.OnPreferenceClickListener, DialogInterface.OnMultiChoiceClickListener {
	/**
	 * The order must match the dialog rows, R.array.fb_archive_kinds and the which values in
	 * onClick: 0 is zip, 1 is tar, 2 is gzip.
	 */
	private static final String[] KEYS = { "fb_explore_zip", "fb_explore_tar", "fb_explore_gzip" };
	private final RootBrowserPrefs prefs;

	ArchivesPrefListener(RootBrowserPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		final SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(prefs);
		prefs.exploreZip = store.getBoolean(KEYS[0], false);
		prefs.exploreTar = store.getBoolean(KEYS[1], false);
		prefs.exploreGzip = store.getBoolean(KEYS[2], false);
		new AlertDialog.Builder(prefs)
				.setTitle(preference.getTitle())
				.setMultiChoiceItems(R.array.fb_archive_kinds,
						new boolean[] { prefs.exploreZip, prefs.exploreTar, prefs.exploreGzip }, this)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						store.edit().putBoolean(KEYS[0], prefs.exploreZip).putBoolean(KEYS[1], prefs.exploreTar)
								.putBoolean(KEYS[2], prefs.exploreGzip).commit();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean checked) {
		// Any index other than 0 or 1 is taken as gzip, which relies on the list having exactly
		// three rows.
		if (which == 0)
			prefs.exploreZip = checked;
		else if (which == 1)
			prefs.exploreTar = checked;
		else
			prefs.exploreGzip = checked;
	}
}
