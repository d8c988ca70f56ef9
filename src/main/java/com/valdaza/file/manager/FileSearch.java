/*
 * Searches the tree under the "search_path" intent extra for file names that contain the typed
 * text, and lists the matches. Each text change cancels any running FileSearchTask or
 * RootSearchTask and clears the results. A new task starts once at least two characters are typed,
 * and RootSearchTask is chosen when the start path was unreadable at creation. Matches go into the
 * results list handed to resultAdapter; applySortType reorders that list, and tapped items are
 * read back from the adapter. The status text and the result list take turns on screen through
 * setStatusVisible, and a progress bar fades in and out.
 */
package com.valdaza.file.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdaza.common.BinaryFinder;
import com.valdaza.popup.ActionPopupMenu;
import com.valdaza.popup.SortMenuItem;
import com.valdaza.file.manager.action.dialog.FileOpener;
import com.valdaza.file.manager.action.dialog.ScriptDialog;
import com.valdaza.file.manager.adapter.FileListAdapter;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.sort.FileSorter;
import com.valdaza.file.manager.sort.SortType;
import com.valdaza.file.manager.util.DisplayUtils;
import com.valdaza.file.manager.util.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileSearch extends Activity implements TextWatcher, AdapterView.OnItemClickListener {
  FileSorter resultSorter;
  List results;
  private EditText searchInput;
  private TextView statusView, pathView;
  String searchPath, busyboxPath;
  private ListView resultList;
  SortType sortType;
  FileListAdapter resultAdapter;
  private ImageButton sortButton;
  ProgressBar progressBar;
  private boolean searchPathUnreadable;

  /**
   * Walks the tree depth first. It recurses into each subdirectory and passes to listener each
   * plain file whose lowercased name contains search; directories themselves are never reported.
   * listFiles returns null for unreadable directories, and those are skipped silently. Example:
   * with search "boot", "BootAnim.zip" matches because its name is compared as "bootanim.zip".
   */
  final void searchDirectory(String dir, String search,
          FileMatchListener listener) {
      File d = new File(dir);
      File[] list = d.listFiles();
      if (list != null)
          for (File f : list)
              if (f.isDirectory())
                  searchDirectory(f.getAbsolutePath(), search, listener);
              else if (f.getName().toLowerCase().contains(search))
                  listener.onMatch(f);
          
  }

  private FileSearchTask fileSearchTask;
  private RootSearchTask rootSearchTask;

  /**
   * Keeps the status text and the result list from showing together. Showing the status hides the
   * list. Hiding it acts only when the list is not already visible, so a call made while the list
   * is up leaves the status view as it is.
   */
  final void setStatusVisible(boolean visible) {

      if (visible && statusView.getVisibility() != View.VISIBLE) {
          statusView.setVisibility(View.VISIBLE);

          if (resultList.getVisibility() != View.GONE)
              resultList.setVisibility(View.GONE);

      } else if (!visible) {
          if (resultList.getVisibility() != View.VISIBLE) {
              resultList.setVisibility(View.VISIBLE);
              statusView.setVisibility(View.GONE);
          }
      }
  }

  /**
   * Replaces the sorter with one for type, reorders results in place and tells the adapter to
   * redraw. sortType is kept so that showSortMenu can highlight the active choice.
   */
  void applySortType(SortType type) {
      sortType = type;
      resultSorter = new FileSorter(type, true);
      resultSorter.sort(results);
      resultAdapter.notifyDataSetChanged();
  }

  /**
   * The fade-in runs only when the bar is not already visible. The hide path does not change the
   * bar's visibility here; it attaches a hide animation whose events go to ProgressHideListener.
   */
  void showProgress(boolean visible) {
      if (visible && progressBar.getVisibility() != View.VISIBLE) {
          progressBar.setVisibility(View.VISIBLE);
          progressBar.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), AnimationIds.showProgress));
      } else if (progressBar.getVisibility() != View.GONE) {
          Animation hideProgress = AnimationUtils.loadAnimation(getBaseContext(), AnimationIds.hideProgress);
          progressBar.setAnimation(hideProgress);
          hideProgress.setAnimationListener(new ProgressHideListener(this));
          hideProgress.start();
      }
  }

  void showResults() {
      setStatusVisible(false);
  }

  @Override
  public void afterTextChanged(Editable s) {}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onCreate(Bundle b) {

      // The theme must be applied before super.onCreate and setContentView so the window is built
      // with it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setTheme(ThemeIds.holo);
      else setTheme(ThemeIds.classic);
      super.onCreate(b);
      setContentView(LayoutIds.fileSearch);
      // The launching intent must carry extras; without any, getExtras() returns null and this
      // line throws.
      searchPath = getIntent().getExtras().getString("search_path");
      pathView = (TextView) findViewById(ViewIds.searchPath);
      sortButton = (ImageButton) findViewById(ViewIds.sortButton);
      searchInput = (EditText) findViewById(ViewIds.searchInput);
      resultList = (ListView) findViewById(ViewIds.resultList);
      statusView = (TextView) findViewById(ViewIds.statusText);
      progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
      results = new ArrayList();
      resultAdapter = new FileListAdapter(this);
      sortType = SortType.NAME_ASC;
      resultSorter = new FileSorter(sortType, true);
      busyboxPath = new BinaryFinder(this).find("busybox");

      pathView.setText(searchPath);
      searchInput.addTextChangedListener(this);
      resultAdapter.setItems(results);
      resultList.setAdapter(resultAdapter);
      resultList.setFastScrollEnabled(true);

      sortButton.setOnClickListener(new SortButtonListener(this));
      // Unreadable locations are searched through the root task instead
      searchPathUnreadable = !new File(searchPath).canRead();
      resultList.setOnItemClickListener(this);
  }

  @Override
  public void onDestroy() {
	  super.onDestroy();
	  Log.i("FileSearch", "onDestroy()");

	  // Only tasks in the RUNNING state are cancelled, with interruption allowed; a task that is
	  // still PENDING or already FINISHED is left alone.
	  if (fileSearchTask != null) {
		  if (fileSearchTask.getStatus() == AsyncTask.Status.RUNNING) 
			  fileSearchTask.cancel(true);}
	  if (rootSearchTask != null && rootSearchTask.getStatus() == AsyncTask.Status.RUNNING)
		  rootSearchTask.cancel(true);
	  

  }

  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id) {

	  // The item is taken from the adapter's own list, so position matches the row as displayed.
	  // Script files open a ScriptDialog; every other type goes to FileOpener.
	  final FileItem fileItem = (FileItem) resultAdapter.getItems().get(position);
	  if (fileItem.getType() == FileType.SCRIPT) 
		  new ScriptDialog(this, fileItem).show();
	  
	  else 
		  new FileOpener(this).open(fileItem);
	  
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

      // This block is skipped until the first task has been created, so results are only cleared
      // after a search has started once. From then on, every keystroke cancels whichever task is
      // running, empties the list and shows the prompt until the next search begins.
      if (fileSearchTask != null || rootSearchTask != null) {
    	  if (fileSearchTask != null) {
    		  if (fileSearchTask.getStatus() == AsyncTask.Status.RUNNING)
    			  fileSearchTask.cancel(true);}

    	  if (rootSearchTask != null) {
    		  if (rootSearchTask.getStatus() == AsyncTask.Status.RUNNING)
    			  rootSearchTask.cancel(true);}

          results.clear();
          resultAdapter.notifyDataSetChanged();
          statusView.setText(this.getString(StringIds.enterSearchTerm));
          setStatusVisible(true);
      }

      // Each search gets a new task object because an AsyncTask instance can be executed only
      // once. Example: typing "a" only shows the prompt, while typing "ab" (length 2) starts a
      // search for "ab".
      final String searchString = searchInput.getText().toString();
      if (searchString.length() > 1) {
          statusView.setText(this.getString(StringIds.searching));

          // searchPathUnreadable was fixed in onCreate from File.canRead on the start path and
          // does not change afterwards.
          if (searchPathUnreadable) {
              rootSearchTask = new RootSearchTask(this);
              rootSearchTask.execute(searchString);
          } else {
              fileSearchTask = new FileSearchTask(this);
              fileSearchTask.execute(searchString);
          }
      } else statusView.setText(this.getString(StringIds.enterSearchTerm));
  }

  /**
   * Builds a popup of eight sort entries with ids 0 to 7, highlights the one that matches sortType
   * and hands the user's choice to SortMenuListener.
   */
  public void showSortMenu(View v) {

      ActionPopupMenu actionPopupMenu = new ActionPopupMenu(this);

      final Resources res = getResources();
      // The icon size is 32 dip converted to pixels for the screen density and is used for both
      // width and height.
      float iconSize = DisplayUtils.dipToPixels(32, this);
      actionPopupMenu.setIconSize(iconSize, iconSize);
      actionPopupMenu.prepare();

      SortMenuItem fnameasc = new SortMenuItem(0, res.getString(StringIds.sortNameAsc), res.getDrawable(DrawableIds.sortNameAsc));
      SortMenuItem fnamedesc = new SortMenuItem(1, res.getString(StringIds.sortNameDesc), res.getDrawable(DrawableIds.sortNameDesc));
      SortMenuItem fsizeasc = new SortMenuItem(2, res.getString(StringIds.sortSizeAsc), res.getDrawable(DrawableIds.sortSizeAsc));
      SortMenuItem fsizedesc = new SortMenuItem(3, res.getString(StringIds.sortSizeDesc), res.getDrawable(DrawableIds.sortSizeDesc));
      SortMenuItem fdateasc = new SortMenuItem(4, res.getString(StringIds.sortDateAsc), res.getDrawable(DrawableIds.sortDateAsc));
      SortMenuItem fdatedesc = new SortMenuItem(5, res.getString(StringIds.sortDateDesc), res.getDrawable(DrawableIds.sortDateDesc));
      SortMenuItem ftypeasc = new SortMenuItem(6, res.getString(StringIds.sortTypeAsc), res.getDrawable(DrawableIds.sortTypeAsc));
      SortMenuItem ftypedesc = new SortMenuItem(7, res.getString(StringIds.sortTypeDesc), res.getDrawable(DrawableIds.sortTypeDesc));
      final int selectedColor = res.getColor(ColorIds.highlight);

      // Only the entry that matches the current sortType gets the highlight colour; no colour is
      // set here on the others.
      switch (sortType) {
          case NAME_ASC:
              fnameasc.setColor(selectedColor);
              break;

          case NAME_DESC:
              fnamedesc.setColor(selectedColor);
              break;

          case SIZE_ASC:
              fsizeasc.setColor(selectedColor);
              break;

          case SIZE_DESC:
              fsizedesc.setColor(selectedColor);
              break;

          case DATE_ASC:
              fdateasc.setColor(selectedColor);
              break;

          case DATE_DESC:
              fdatedesc.setColor(selectedColor);
              break;

          case TYPE_ASC:
              ftypeasc.setColor(selectedColor);
              break;

          case TYPE_DESC:
              ftypedesc.setColor(selectedColor);
              break;
      }

      actionPopupMenu.addItem(fnameasc);
      actionPopupMenu.addItem(fnamedesc);
      actionPopupMenu.addItem(fsizeasc);
      actionPopupMenu.addItem(fsizedesc);
      actionPopupMenu.addItem(fdateasc);
      actionPopupMenu.addItem(fdatedesc);
      actionPopupMenu.addItem(ftypeasc);
      actionPopupMenu.addItem(ftypedesc);
      actionPopupMenu.setListener(new SortMenuListener(this));
      actionPopupMenu.show(v);
  }
}
