/*
 * Preference screen for installing, backing up and downloading boot animations. Clicks on the
 * filename and directory entries open dialogs whose results come back as EventBus events. Those
 * events are received only between onStart and onStop. directoryKey records which directory
 * setting opened the picker, so the single DirectorySelectedEvent handler knows what to store.
 * Summaries are rebuilt from the values the helpers resolve, so they show what is actually used.
 */
package com.jrummyapps.bootanimations.fragments;

import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import common.core.android.util.AsyncRunner;
import common.lib.android.preferences.base.BasePreferenceFragment;
import core.ext.android.prefs.PreferenceManager;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.directorypicker.DirectoryPickerDialog;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.reboot.FileNameDialog;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.BootAnimationPaths;
import com.jrummyapps.bootanimations.utils.PurchaseState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import support.email.compose.util.EmailHelper;

public class SettingsFragment extends BasePreferenceFragment {

	/** The key of the directory setting whose picker is open. */
	private String directoryKey;

	/**
	 * Opens a support email with the purchase state attached; returning true marks the click
	 * handled.
	 */
	private boolean openSupportEmail(Preference preference) {
		EmailHelper.sendEmail(preference.getContext(), getString(R.string.email_support), "Boot Animations Support", PurchaseState.getPurchases());
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Preference contactUs = findPreference("contact_us");
		if (contactUs != null) {
			// The contact entry may be absent from the screen, so it is looked up defensively.
			contactUs.setOnPreferenceClickListener(this::openSupportEmail);
		}

		// Shows the method the helpers use; when none is stored, the detected one is stored.
		((ListPreference) findPreference("bootanimation_install_method")).setValue(BootAnimationHelper.getInstallMethodSetting());
		findPreference("bootanimation_install_filename").setOnPreferenceClickListener(this::chooseFileName);
		findPreference("bootanimation_install_directory").setOnPreferenceClickListener(this::chooseDirectory);
		findPreference("bootanimation_download_directory").setOnPreferenceClickListener(this::chooseDirectory);
		// From Android 10 on the backup directory setting is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// Removed from the screen, so showSummaries finds no preference for this key and skips
			// it.
			getPreferenceScreen().removePreference(findPreference("bootanimation_backup_directory"));
		} else {
			findPreference("bootanimation_backup_directory").setOnPreferenceClickListener(this::chooseDirectory);
		}
		showSummaries();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Dialog results are handled only while the screen is started; ones arriving while it is
		// stopped are missed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	private boolean chooseFileName(Preference preference) {
		// The dialog opens on the current install file name; the chosen name returns as a
		// FileNameChosenEvent.
		FileNameDialog.showFileNameDialog(getActivity(), BootAnimationHelper.getInstallFile().getName());
		return true;
	}

	private boolean chooseDirectory(Preference preference) {
		// Remembered so the selection event knows which setting to update.
		directoryKey = preference.getKey();
		DirectoryPickerDialog.show(getActivity(), getDirectory(directoryKey), 0);
		return true;
	}

	/** The directory the helpers use for the given setting. */
	private LocalFile getDirectory(String key) {
		// The download key and any other key read the stored download directory, falling back to
		// BootAnimationPaths.CACHE_DIR.
		switch (key) {
			case "bootanimation_install_directory":
				return BootAnimationHelper.getInstallFile().getParentFile();
			case "bootanimation_backup_directory":
				return BootAnimationHelper.getBackupDirectory();
			default:
				return new LocalFile(PreferenceManager.getDefault().getString("bootanimation_download_directory", BootAnimationPaths.CACHE_DIR));
		}
	}

	private void showSummaries() {
		findPreference("bootanimation_install_filename").setSummary(BootAnimationHelper.getInstallFile().getName());
		for (String key : new String[] {"bootanimation_install_directory", "bootanimation_backup_directory", "bootanimation_download_directory"}) {
			Preference preference = findPreference(key);
			if (preference != null) {
				preference.setSummary(getDirectory(key).path);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(FileNameDialog.FileNameChosenEvent event) {
		// Stores the name, then rebuilds all summaries so the filename entry shows the new value.
		PreferenceManager.getDefault().putString("bootanimation_install_filename", event.filename);
		showSummaries();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DirectoryPickerDialog.DirectorySelectedEvent event) {
		if (directoryKey == null) {
			return;
		}
		LocalFile directory = event.directory;
		// The summary is built here because the background call may not have stored the new
		// directory yet when showSummaries would read it.
		if (directoryKey.equals("bootanimation_backup_directory")) {
			// Moves the backups, then stores the directory; the summary shows the new one.
			AsyncRunner.execute(() -> BootAnimationHelper.setBackupDirectory(directory));
			findPreference(directoryKey).setSummary(new LocalFile(directory, "BootAnimations/Backups").path);
		} else {
			// Other directories are stored as a plain path under the setting's own key.
			PreferenceManager.getDefault().putString(directoryKey, directory.path);
			showSummaries();
		}
		// Cleared so each picker opening is answered once.
		directoryKey = null;
	}
}
