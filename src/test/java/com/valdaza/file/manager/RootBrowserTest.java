/*
 * Checks RootBrowser's file list and its settings screen. The first test points the first list's
 * home folder preference at a temporary folder, then checks the listing, opening a subfolder by
 * tap and going back; the second changes the home folder through the settings dialog and checks
 * the refresh flags, the summary and the stored value.
 */
package com.valdaza.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RootBrowserTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static List<String> names(FileListFragment list) {
		List<String> names = new ArrayList<String>();
		for (Object item : list.listAdapter.getItems())
			names.add(((FileItem) item).getFile().getName());
		return names;
	}

	@Test
	public void listsTheHomeFolderAndOpensASubfolder() throws Exception {
		File home = tmp.getRoot();
		new File(home, "sub").mkdir();
		new File(home, "sub/inner.txt").createNewFile();
		new File(home, "b.txt").createNewFile();
		// commit() stores the value synchronously, so it is in place before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("fb_home_directory_p1", home.getPath()).commit();

		RootBrowser browser = Robolectric.buildActivity(RootBrowser.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// getFileList is static, so pane 0 is reached without going through the activity.
		FileListFragment pane = RootBrowser.getFileList(0);
		assertEquals(home.getPath(), pane.currentPath);
		// sub comes before b.txt although b sorts first by name, which fits folders being listed
		// ahead of files.
		assertEquals(List.of("sub", "b.txt"), names(pane));

		// The ListView is the first child of the pane's root view; tapping row 0 opens sub with no
		// looper idle needed.
		ListView list = (ListView) ((ViewGroup) pane.getView()).getChildAt(0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(new File(home, "sub").getPath(), pane.currentPath);
		assertEquals(List.of("inner.txt"), names(pane));

		browser.onBackPressed();
		assertEquals(home.getPath(), pane.currentPath);
	}

	@Test
	public void aChangedHomeFolderMarksTheBrowserForRefresh() {
		// The flags are static and outlive each activity, so settingsChanged is cleared first to
		// prove this test sets it.
		RootBrowser.settingsChanged = false;
		RootBrowserPrefs prefs = Robolectric.buildActivity(RootBrowserPrefs.class).setup().get();
		Preference first = prefs.getPreferenceScreen().findPreference("first_panel_dir");
		first.getOnPreferenceClickListener().onPreferenceClick(first);

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		// The view set on the dialog is the path field, which starts at "/".
		assertEquals("/", input.getText().toString());
		input.setText(tmp.getRoot().getPath());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so anything the positive button posted has run before the flags
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(RootBrowser.settingsChanged);
		assertFalse(RootBrowser.displayChanged);
		assertEquals(tmp.getRoot().getPath(), first.getSummary());
		assertEquals(tmp.getRoot().getPath(), PreferenceManager.getDefaultSharedPreferences(prefs)
				.getString("fb_home_directory_p1", null));
	}
}
