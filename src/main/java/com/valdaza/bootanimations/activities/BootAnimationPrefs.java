/*
 * Preference screen for boot animation system options, loaded from Xmls.boot_animation_prefs, with
 * this activity as the click listener for four entries: the boot animation mode dialog, the backup
 * manager, the install location dialog and a background location search. The longer tasks (safe
 * mode, disable, enable, find locations) show the indeterminate action-bar spinner and run on
 * their own threads, each created with this activity. The static showRebootOptions builds the
 * reboot-mode list used by this screen and by the main activity.
 */
package com.valdaza.bootanimations.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceScreen;
import android.view.Window;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valdaza.bootanimations.Strings;
import com.valdaza.bootanimations.Xmls;
import com.valdaza.bootanimations.helpers.BackupManagerDialog;
import com.valdaza.bootanimations.helpers.InstallLocationDialog;
import com.valdaza.dialogs.ListDialogBuilder;
import com.valdaza.file.manager.util.DisplayUtils;
import com.valdaza.power.RebootMode;

import java.io.File;

/**
 * Activity to show preferences for the Boot Animations settings.
 */
@SuppressWarnings("deprecation")
public class BootAnimationPrefs extends SherlockPreferenceActivity implements
		OnPreferenceClickListener {

	/**
	 * Method to show a reboot options dialog used by several activities.
	 */
	public static void showRebootOptions(final Context context) {
		// types and options are index-aligned: label i selects options[i]; for example, index 4,
		// Shutdown, maps to RebootMode.Shutdown.
		String[] types = new String[] { "Reboot", "Hot Reboot",
				"Reboot Recovery", "Reboot Bootloader", "Shutdown",
				"Restart System UI" };
		final RebootMode[] options = { RebootMode.Reboot, RebootMode.Hot_Reboot,
				RebootMode.Reboot_Recovery, RebootMode.Reboot_Bootloader, RebootMode.Shutdown,
				RebootMode.Restart_Statusbar };
		new ListDialogBuilder(context, DisplayUtils.getDialogTheme())
				.setTitle("Reboot Options").setItems(types,
						new RebootOptionClickListener(options))
				.setNegativeButton(Strings.cancel, new RebootCancelListener()).show();
	}

	/**
	 * An indeterminate spinner is shown while the work runs on a background thread.
	 */
	static void applySafeMode(BootAnimationPrefs prefs) {
		// Progress is set to PROGRESS_END before the indeterminate spinner is turned on. The three
		// helpers perform the same steps and differ only in the thread they start.
		prefs.setSupportProgress(Window.PROGRESS_END);
		prefs.setSupportProgressBarIndeterminateVisibility(true);
		new SafeModeThread(prefs).start();
	}

	static void disableBootAnimation(BootAnimationPrefs prefs) {
		prefs.setSupportProgress(Window.PROGRESS_END);
		prefs.setSupportProgressBarIndeterminateVisibility(true);
		new DisableBootAnimationThread(prefs).start();
	}

	static void enableBootAnimation(BootAnimationPrefs prefs) {
		prefs.setSupportProgress(Window.PROGRESS_END);
		prefs.setSupportProgressBarIndeterminateVisibility(true);
		new EnableBootAnimationThread(prefs).start();
	}

	private Preference rebootPref;

	private Preference manageBackupsPref;

	private Preference installLocationPref;

	private Preference findLocationsPref;

	int selectedIndex = 0;
	Handler handler = new TaskHandler(this);

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate adds content; the spinner is
		// then hidden until a task starts.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		addPreferencesFromResource(Xmls.boot_animation_prefs);

		PreferenceScreen ps = getPreferenceScreen();
		// findPreference returns null for a key that is missing from the XML, so all four keys
		// must exist there or the listener calls below throw.
		rebootPref = ps.findPreference("ba_disable_boot_animation");
		manageBackupsPref = ps
				.findPreference("ba_manage_backups");
		installLocationPref = ps
				.findPreference("ba_set_install_location");
		findLocationsPref = ps
				.findPreference("ba_find_locations");

		rebootPref.setOnPreferenceClickListener(this);
		manageBackupsPref.setOnPreferenceClickListener(this);
		installLocationPref.setOnPreferenceClickListener(this);
		findLocationsPref.setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		menu.add(0, 1, 0, getString(Strings.reboot)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case 0:
		// Id 0 and the home (up) button both close the screen; unknown ids go to the superclass,
		// and its result is returned.
		case android.R.id.home:
			finish();
			break;
		case 1:
			BootAnimationPrefs.showRebootOptions(this);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference pref) {
		if (pref == rebootPref) {
			final String safe = getString(Strings.option_safe);
			final String disable = getString(Strings.option_disable);
			final String enable = getString(Strings.option_enable);
			String[] options = { safe, disable, enable };
			// Reset on every click so that a choice from an earlier dialog does not carry over.
			selectedIndex = 0;
			// Check if boot animation disabled by renaming
			File bootanimationBak = new File("/system/bin/bootanimation.bak");
			if (bootanimationBak.exists())
				selectedIndex = 1;

			new ListDialogBuilder(this, DisplayUtils.getDialogTheme())
					.setCancelable(false)
					.setCanceledOnTouchOutside(true)
					.setTitle(Strings.disable_boot_animation).setSingleChoiceItems(options, selectedIndex,
							new BootAnimationOptionSelectListener(this))
					.setNegativeButton(Strings.cancel, new BootAnimationOptionCancelListener(this))
					.setPositiveButton(Strings.ok,
							new BootAnimationOptionConfirmListener(this)).show();
			return true;
		} else if (pref == manageBackupsPref) {
			final BackupManagerDialog backupsManager = new BackupManagerDialog(this);
			backupsManager.show();
			return true;
		} else if (pref == installLocationPref) {
			final InstallLocationDialog locDialog = new InstallLocationDialog(
					this);
			locDialog.show();
			return true;
		} else if (pref == findLocationsPref) {
			// Same spinner-then-thread steps as the static helpers above.
			setSupportProgress(Window.PROGRESS_END);
			setSupportProgressBarIndeterminateVisibility(true);
			new FindLocationsThread(this).start();
			return true;
		}
		// Returning false leaves any other preference to the default click handling.
		return false;
	}
}
