/*
 * Shows the browser preference screen. It fills the two panel-directory entries' summaries with
 * the stored home paths and attaches click listeners to them and to the archives entry. It also
 * listens to the default shared preferences and raises RootBrowser's static flags, so the browser
 * refreshes its pages when it restarts.
 */
package com.valdaza.file.manager;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.valdaza.file.manager.util.PreferenceStore;

public class RootBrowserPrefs extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    PreferenceScreen firstPanelPref;
    private PreferenceScreen secondPanelPref, archivesPref;
    PreferenceStore preferenceStore;
    String firstPanelPath, secondPanelPath;
    boolean exploreZip, exploreTar, exploreGzip;

    private Preference.OnPreferenceClickListener directoryClickListener = new DirectoryPrefListener(
            this);
    private Preference.OnPreferenceClickListener archiveClickListener = new ArchivesPrefListener(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so the window uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setTheme(android.R.style.Theme_Holo);
        else setTheme(android.R.style.Theme_Black);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(PreferenceIds.rootBrowserPrefs);
        preferenceStore = new PreferenceStore(this);
        // These keys and defaults are the ones RootBrowser reads, so the summaries agree with the
        // directories the browser opens.
        firstPanelPath = preferenceStore.getString("fb_home_directory_p1", "/");
        secondPanelPath = preferenceStore.getString("fb_home_directory_p2", DefaultSettings.secondHomeDirectory);
        
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        firstPanelPref = (PreferenceScreen) preferenceScreen
                .findPreference("first_panel_dir");
        secondPanelPref = (PreferenceScreen) preferenceScreen
                .findPreference("second_panel_dir");
        archivesPref = (PreferenceScreen) preferenceScreen
                .findPreference("fb_explore_archives");

        archivesPref.setOnPreferenceClickListener(archiveClickListener);
        firstPanelPref.setOnPreferenceClickListener(directoryClickListener);
        // A single listener instance serves both panel entries.
        secondPanelPref.setOnPreferenceClickListener(directoryClickListener);

        firstPanelPref.setSummary(firstPanelPath);
        secondPanelPref.setSummary(secondPanelPath);

        // After registration, onSharedPreferenceChanged runs for any key changed in the default
        // shared preferences.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        // Any key marks the settings as changed; only the five display keys below also set
        // displayChanged. Example: toggling "fb_show_hidden_files" sets both flags, so on its next
        // onRestart RootBrowser refreshes each page with true.
        RootBrowser.settingsChanged = true;
        if (key.equals("fb_date_format") || key.equals("fb_time_format")
                || key.equals("fb_show_hidden_files") ||
                key.equals("fb_add_parent_folder") ||
                key.equals("fb_show_navigation_bar"))
            RootBrowser.displayChanged = true;
    }
}
