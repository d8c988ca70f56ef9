/*
 * Hosts the three-tab boot animation screen: a CustomViewPager fed by AnimationPagerAdapter with
 * browse, animations and randomizer pages, opening on the animations tab. The action bar menu is
 * built from the current page index. onOptionsItemSelected dispatches the shared ids (1 reboot, 2
 * backups, 3 settings, 4 toggle, 5 search, 6 install location, 7 preview current boot, 8 current
 * boot animation, 9 GIF to boot) to dialogs, activities and AnimationManager. Page fragments are
 * reached through static fields that onDestroy clears. Startup work is delayed 500 ms through
 * StartupHandler, and one-time dialogs are gated by flags in the default SharedPreferences.
 */
package com.valdaza.bootanimations.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valdaza.bootanimations.Drawables;
import com.valdaza.bootanimations.Ids;
import com.valdaza.bootanimations.Layouts;
import com.valdaza.bootanimations.Strings;
import com.valdaza.bootanimations.fragments.AnimationHolder;
import com.valdaza.bootanimations.fragments.AnimationManager;
import com.valdaza.bootanimations.fragments.PreviewHolder;
import com.valdaza.bootanimations.helpers.BackupManagerDialog;
import com.valdaza.bootanimations.helpers.BootAnimationSettings;
import com.valdaza.bootanimations.helpers.DownloadedAnimationInstaller;
import com.valdaza.bootanimations.helpers.InstallLocationDialog;
import com.valdaza.bootanimations.model.AnimationType;
import com.valdaza.bootanimations.model.DownloadedAnimation;
import com.valdaza.bootanimations.util.BootPaths;
import com.valdaza.dialogs.MessageDialogBuilder;
import com.valdaza.file.manager.CustomViewPager;
import com.valdaza.file.manager.RootBrowser;
import com.valdaza.file.manager.picker.FilePickerDialog;
import com.valdaza.file.manager.util.DisplayUtils;
import com.valdaza.power.RebootMode;
import com.valdaza.power.Rebooter;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;

/**
 * Main Activity of the Boot Animations app.<br>
 * <br>
 * Holds static references to the pages shown in its view pager.<br>
 * <br>
 * Inherits from ActionBarSherlock's SherlockFragmentActivity for ActionBar
 * support.
 */
public class BootAnimationActivity extends SherlockFragmentActivity {
	/**
	 * View ids handed to the pager in onCreate through setIgnoredViewIds.
	 */
	private static final int[] ignoredViewIds = {
			Ids.ignored_view_first, Ids.ignored_view_second, Ids.ignored_view_third };
	/**
	 * Static references to the pager's pages, reachable without an activity instance; onDestroy
	 * sets all three back to null.
	 */
	public static AnimationHolder animationHolder;
	public static AnimationManager animationManager;
	public static PreviewHolder previewHolder;
	private static BootAnimationActivity instance;
	public PageIndicator tabIndicator;
	public CustomViewPager viewPager;
	public AnimationPagerAdapter pagerAdapter;
	/**
	 * A single watcher instance, attached to the search field each time the animations page builds
	 * its menu.
	 */
	private TextWatcher searchWatcher = new SearchTextWatcher(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
	SharedPreferences prefs;
	Dialog dialog;
	/**
	 * Assigned only when the animations page (index 1) builds its menu; until then it is null and
	 * the toggle skips the icon update.
	 */
	private MenuItem toggleMenuItem;
	/**
	 * Receives message 0, which onCreate sends with a 500 ms delay.
	 */
	private Handler handler = new StartupHandler(this);

	private void showGifToBootDialog() {
		// The flag is cleared before the explanation dialog is shown, so the dialog appears only
		// on the first request, even if it is cancelled; later requests open the GIF file picker
		// directly.
		if (prefs.getBoolean("show_gif_to_boot_dialog", true)) {
			SharedPreferences.Editor e = prefs.edit();
			e.putBoolean("show_gif_to_boot_dialog", false);
			e.commit();
			new MessageDialogBuilder(
					this, DisplayUtils.getDialogTheme()).prepare()
					.setIcon(Drawables.dialog_icon).setTitle(Strings.gif_to_boot).setMessage(Strings.gif_to_boot_message)
					.setNegativeButton(Strings.cancel, new GifToBootCancelListener(this))
					.setPositiveButton(Strings.proceed, new GifToBootConfirmListener(this))
					.show();
		} else {
			FilePickerDialog picker = new FilePickerDialog(this);
			picker.setOnFileSelectedListener(new GifSelectedListener(this));
			picker.setOnCancelListener(new GifPickerCancelListener(this));
			dialog = picker.create(0);
			dialog.show();
		}
	}

	/** Shows the welcome dialog the first time it is called. */
	static void showWelcomeMessage(BootAnimationActivity activity) {
		// Same one-shot pattern: the flag is committed before the dialog is shown, and because the
		// dialog is not cancelable it closes only through its OK button.
		if (activity.prefs.getBoolean("ba_show_welcome_message", true)) {
			SharedPreferences.Editor editor = activity.prefs.edit();
			editor.putBoolean("ba_show_welcome_message", false);
			editor.commit();
			new MessageDialogBuilder(activity, DisplayUtils.getDialogTheme()).prepare()
					.setCancelable(false).setIcon(Drawables.dialog_icon)
					.setTitle(Strings.welcome_title).setMessage(Strings.welcome_message)
					.setNegativeButton(Strings.ok, new WelcomeDismissListener(activity))
					.show();
		}
	}

	private static boolean isBootAnimationEnabled() {
		// Returns false while no AnimationManager instance exists yet, so the toggle icon starts
		// out in its disabled state.
		AnimationManager manager = AnimationManager.getInstance();
		if (manager != null)
			return manager.bootAnimationEnabled;

		return false;
	}

	private void toggleBootAnimation() {
		// Does nothing while the manager is not created. Enabling is attempted only when
		// canEnableBootAnimation() allows it; otherwise a toast is shown and the icon stays as it
		// was.
		AnimationManager manager = AnimationManager.getInstance();
		if (manager != null) {
			if (manager.bootAnimationEnabled) {
				manager.disableBootAnimation();
				if (toggleMenuItem != null)
					toggleMenuItem.setIcon(Drawables.ic_boot_disabled);
			} else {
				if (manager.canEnableBootAnimation()) {
					manager.enableBootAnimation();
					if (toggleMenuItem != null)
						toggleMenuItem.setIcon(Drawables.ic_boot_enabled);
				} else {
					Toast.makeText(getApplicationContext(), Strings.cannot_enable_boot_animation,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Package-level static entry point into the private picker flow, with the activity passed in
	 * explicitly.
	 */
	static void launchGifToBoot(BootAnimationActivity activity) {
		activity.showGifToBootDialog();
	}

	@Override
	public void onBackPressed() {
		// On the browse page, back only navigates the browser and never finishes. On other pages
		// it finishes, and the boot animation stays as the toggle left it.
		if (viewPager.getCurrentItem() == 0) {
			// Both references can be null before the browse page exists, and back then does
			// nothing.
			if (animationHolder != null && animationHolder.browser != null)
				animationHolder.browser.navigateBack();
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		setContentView(Layouts.activity_boot_animation);

		final String[] titles = { getString(Strings.tab_browse),
				getString(Strings.tab_animations), getString(Strings.tab_randomizer) };
		// prefs must be set here, before the delayed startup message fires, because
		// showWelcomeMessage and showGifToBootDialog read it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// initialize the animations adapter
		pagerAdapter = new AnimationPagerAdapter(this, getSupportFragmentManager(),
				titles);
		// Set the view pager and indicator
		viewPager = (CustomViewPager) findViewById(Ids.view_pager);
		viewPager.setIgnoredViewIds(ignoredViewIds);
		viewPager.setAdapter(pagerAdapter);
		// With three pages, a limit of 2 keeps all of them alive: from page 0, pages 1 and 2 are
		// both within reach, so swiping never destroys a page.
		viewPager.setOffscreenPageLimit(2);
		tabIndicator = (TabPageIndicator) findViewById(Ids.page_indicator);
		tabIndicator.setViewPager(viewPager);
		// Opens on index 1, the animations tab, rather than on browse.
		tabIndicator.setCurrentItem(1);
		// Registered on the indicator because, once setViewPager is called, the indicator takes
		// the pager's page-change callback and forwards it.
		tabIndicator.setOnPageChangeListener(pageChangeListener);

		// Run the start-up handler after a short delay
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int iconRes;
		View v;
		// The items depend on the visible page. Every branch re-adds the shared ids 1, 2, 3, 6, 7,
		// 8 and 9, and only page 1 adds the toggle (4) and search (5).
		switch (viewPager.getCurrentItem()) {
		case 0:
			menu.add(0, 2, 0, getString(Strings.manage_backups)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 6, 0, getString(Strings.install_location)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 7, 0, getString(Strings.preview_current_boot)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 8, 0, getString(Strings.current_boot_animation)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			// Only on the browse page is reboot shown in the bar with its text; on the other pages
			// it sits in the overflow.
			menu.add(0, 1, 0, getString(Strings.reboot)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM
							| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add(0, 9, 0, getString(Strings.gif_to_boot)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 3, 0, getString(Strings.settings)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			// Cases 0 and 1 turn the custom view off, so the randomizer control from page 2 does
			// not stay in the action bar.
			getSupportActionBar().setDisplayShowCustomEnabled(false);
			break;
		case 1:
			// The icon reflects the AnimationManager state at the moment the menu is built.
			iconRes = isBootAnimationEnabled() ? Drawables.ic_boot_enabled : Drawables.ic_boot_disabled;
			menu.add(0, 4, 0, getString(Strings.toggle_boot_animation)).setIcon(iconRes).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
			// Found by id, since the launchers add their unlock item first.
			toggleMenuItem = menu.findItem(4);
			// Add search menu item
			final MenuItem searchItem = menu.add(0, 5, 0, getString(Strings.search));
			searchItem.setIcon(Drawables.ic_search).setActionView(
					Layouts.search_action).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
							| MenuItem.SHOW_AS_ACTION_ALWAYS);

			// The cast assumes the root view of Layouts.search_action is an EditText.
			EditText searchText = (EditText) searchItem.getActionView();
			searchText.addTextChangedListener(searchWatcher);
			searchItem.setOnActionExpandListener(new SearchExpandListener(this, searchText));
			menu.add(0, 2, 0, getString(Strings.manage_backups))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 6, 0, getString(Strings.install_location))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 7, 0, getString(Strings.preview_current_boot))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 8, 0, getString(Strings.current_boot_animation))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 1, 0, getString(Strings.reboot)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 9, 0, getString(Strings.gif_to_boot)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 3, 0, getString(Strings.settings)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			getSupportActionBar().setDisplayShowCustomEnabled(false);
			break;
		case 2:
			// The control starts from the stored ba_randomize_enabled flag, which is false when it
			// has never been set.
			final boolean checked = prefs.getBoolean("ba_randomize_enabled",
					false);
			// Switch exists only from API 14, so older versions get a CheckBox with the same
			// checked state and the same listener.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				CompoundButton b = new Switch(this);
				b.setPadding(0, 0, 5, 0);
				b.setChecked(checked);
				b.setOnCheckedChangeListener(new RandomizerSwitchListener(this));
				v = b;
				getSupportActionBar().setDisplayOptions(
						ActionBar.DISPLAY_SHOW_CUSTOM,
						ActionBar.DISPLAY_SHOW_CUSTOM);
				getSupportActionBar()
						.setCustomView(
								v,
								new ActionBar.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT,
										Gravity.RIGHT + Gravity.CENTER_VERTICAL));
			} else {
				CheckBox b = new CheckBox(this);
				b.setText(getString(Strings.randomize));
				b.setChecked(checked);
				b.setOnCheckedChangeListener(new RandomizerSwitchListener(this));
				b.setButtonDrawable(Drawables.checkbox_button);
				v = b;
				getSupportActionBar().setDisplayOptions(
						ActionBar.DISPLAY_SHOW_CUSTOM,
						ActionBar.DISPLAY_SHOW_CUSTOM);
				getSupportActionBar()
						.setCustomView(
								v,
								new ActionBar.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT,
										Gravity.RIGHT + Gravity.CENTER_VERTICAL));
			}
			menu.add(0, 2, 0, getString(Strings.manage_backups))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 6, 0, getString(Strings.install_location))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 7, 0, getString(Strings.preview_current_boot))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 8, 0, getString(Strings.current_boot_animation))
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 1, 0, getString(Strings.reboot)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 9, 0, getString(Strings.gif_to_boot)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			menu.add(0, 3, 0, getString(Strings.settings)).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			break;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The browser is destroyed while its holder reference is still available, before the
		// static fields are cleared.
		if (animationHolder != null && animationHolder.browser != null)
			animationHolder.browser.destroy();

		// Clear the static page references
		animationHolder = null;
		animationManager = null;
		previewHolder = null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before API 5 the framework had no onBackPressed, so the back key is routed to it here;
		// getRepeatCount() == 0 ignores auto-repeat while the key is held down.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				onBackPressed();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// On the browse page, reboot offers the full options dialog; on the other pages it
			// reboots immediately in normal mode.
			if (viewPager.getCurrentItem() == 0)
				BootAnimationPrefs.showRebootOptions(this);
			else
				Rebooter.reboot(RebootMode.Reboot);
			return true;
		case 2:
			BackupManagerDialog backupManager = new BackupManagerDialog(this);
			backupManager.show();
			return true;
		case 3:
			startActivity(new Intent(this, BootAnimationPrefs.class));
			return true;
		case 4:
			toggleBootAnimation();
			return true;
		// Search input arrives through searchWatcher on the action view, so the click itself is
		// simply consumed.
		case 5:
			// Let action provider handle
			return true;
		case 6:
			// Set installation location
			final InstallLocationDialog locDialog = new InstallLocationDialog(
					this);
			locDialog.show();
			break;
		case 7:
			// Preview current boot
			final Intent previewCurrentBootIntent = new Intent(this,
					PreviewCurrentBootActivity.class);
			startActivity(previewCurrentBootIntent);
			break;
		case 8:
			// Wraps the currently installed boot animation, at the path from BootPaths, as a
			// downloaded animation and hands it to the installer. The name is the path's last
			// segment; for example, a path ending in /bootanimation.zip gives bootanimation.zip.
			final DownloadedAnimation da = new DownloadedAnimation();
			final String filePath = BootPaths.getBootAnimationPath();
			final String fileName = new File(filePath).getName();
			da.setPath(filePath);
			da.setName(fileName);
			da.setIcon(getResources().getDrawable(Drawables.ic_animation));
			da.setType(AnimationType.Downloaded);
			DownloadedAnimationInstaller downloadedInstaller = new DownloadedAnimationInstaller(
					this);
			downloadedInstaller.install(da);
			break;
		case 9:
			// unlockListener is null unless something set it (MainActivity does so in onCreate),
			// so a locked feature with no listener does nothing.
			if (BootAnimationSettings.gifToBootUnlocked) {
				showGifToBootDialog();
			} else {
				if (BootAnimationSettings.unlockListener != null) {
					BootAnimationSettings.unlockListener.onUnlockRequested();
				}
			}
			break;
		}
		// Cases 6 to 9 break instead of returning, so their result comes from this superclass
		// call.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestart() {
		super.onRestart();

		// Update any preference changes
		if (RootBrowser.settingsChanged) {
			try {
				RootBrowser.settingsChanged = false;
				animationHolder.browser.refresh(
						RootBrowser.displayChanged);
			} catch (NullPointerException npe) {
			} catch (Exception e) {
			}
		}
	}
}
