/*
 * Checks FileSearch, which searches below the folder given as the search_path extra as text is
 * typed: a match is a file whose name contains the query in any case, subfolders included, and a
 * sort popup reorders the results. The second test checks the status line while typing goes on
 * during a search. names reads the adapter's FileItems back as file names, in list order.
 */
package com.valdaza.file.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdaza.file.manager.browser.FileItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileSearchTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Makes missing parent folders and fills the file with size zero bytes, giving each file the
	 * exact length the size sort is checked against.
	 */
	private File file(String path, int size) throws Exception {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	private static List<String> names(FileSearch search) {
		List<String> names = new ArrayList<String>();
		for (Object item : search.resultAdapter.getItems())
			names.add(((FileItem) item).getFile().getName());
		return names;
	}

	@Test
	public void findsFilesByPartOfTheirNameAndSortsBySize() throws Exception {
		// 500, 10 and 1 bytes; other.txt lacks the query text, so it must not appear.
		file("a/match-big.txt", 500);
		file("match-small.txt", 10);
		file("other.txt", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSearch.class)
				.putExtra("search_path", tmp.getRoot().getPath());
		FileSearch search = Robolectric.buildActivity(FileSearch.class, intent).setup().get();

		((EditText) search.findViewById(ViewIds.searchInput)).setText("MATCH");
		// Polls every 20 ms for up to 10 s until results arrive, idling the main looper in
		// between; a timeout leaves the list empty and the next assert fails.
		for (long end = System.currentTimeMillis() + 10000; search.results.isEmpty() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// match-big.txt first fits both name order and largest first, so this line does not pin
		// down the default sort.
		assertEquals(List.of("match-big.txt", "match-small.txt"), names(search));

		search.findViewById(ViewIds.sortButton).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(2).performClick(); // size, smallest first
		assertEquals(List.of("match-small.txt", "match-big.txt"), names(search));
	}

	@Test
	public void typingOnDuringASearchKeepsTheStatusShown() throws Exception {
		file("notes.txt", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSearch.class)
				.putExtra("search_path", tmp.getRoot().getPath());
		FileSearch search = Robolectric.buildActivity(FileSearch.class, intent).setup().get();
		EditText input = (EditText) search.findViewById(ViewIds.searchInput);

		input.setText("no");
		input.append("t"); // before the first search has shown its results

		TextView status = (TextView) search.findViewById(ViewIds.statusText);
		// The second keystroke comes with no looper idle after the first, so no results have been
		// shown; the status must read the searching text and the list stay hidden.
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(search.getString(StringIds.searching), status.getText().toString());
		assertEquals(View.GONE, search.findViewById(ViewIds.resultList).getVisibility());
	}
}
