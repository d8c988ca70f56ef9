/*
 * Hosts the file browser: a CustomViewPager of FileListFragment pages with an underline indicator
 * and a two-button action panel. Pages, the last created activity and the pending item are held in
 * static fields, so other classes can reach them through getInstance, getFileList, addFile and
 * removeFile. fileLists maps a page index to its fragment, and the loops over it assume the keys
 * run from 0 to size minus one. RootBrowserPrefs sets settingsChanged and displayChanged, and
 * onRestart acts on them by refreshing every page.
 */
package com.valdaza.file.manager;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valdaza.file.manager.action.ItemActionTag;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileListFragment;
import com.valdaza.file.manager.feature.ActivityFeatures;
import com.valdaza.file.manager.feature.FeatureListener;
import com.valdaza.file.manager.util.PreferenceStore;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RootBrowser extends FragmentActivity {
  public static HashMap fileLists;
  public static List selectedItems;
  public static FileItem pendingItem;
  public static boolean settingsChanged, displayChanged;
  private static RootBrowser instance;
  protected CustomViewPager viewPager;
  protected UnderlinePageIndicator pageIndicator;
  protected FileListPagerAdapter pagerAdapter;
  FileListFragment currentFileList;
  LinearLayout actionPanel;
  Button firstButton, secondButton;
  String[] homeDirectories;
  final int[] tabViewIds = { ViewIds.firstTab, ViewIds.secondTab, ViewIds.thirdTab };
  private View.OnClickListener buttonClickListener = new ButtonClickHandler(this);

  public static RootBrowser getInstance() {
      return instance;
  }

  /**
   * Looks up by boxed Integer index and returns null when no fragment is registered for that page.
   */
  public static FileListFragment getFileList(int index) {
      return (FileListFragment) fileLists.get(index);
  }

  /**
   * Adds the file to every page whose current directory is the file's parent. Pages that already
   * list the same path are skipped; otherwise the page is re-sorted and redrawn. A file with no
   * parent counts as being in "/". Example: "/sdcard/a.txt" appears only on pages whose
   * currentPath is "/sdcard".
   */
  public static void addFile(String filePath) {
      for (int i = 0; i < fileLists.size(); i++) {
          FileListFragment flist = (FileListFragment) fileLists.get(i);

          if (flist != null) {
              FileItem fileItem = flist.fileLoader.loadFile(filePath);
              if (fileItem != null) {
                  String parent = fileItem.getFile().getParent();
                  if (parent == null) parent = "/";
                  if (parent.equals(flist.currentPath)) {
                      boolean add = true;
                      for (Object item : flist.listAdapter.getItems())
                          if (((FileItem) item).getPath().equals(filePath)) {
                              add = false;
                              break;
                          }

                      if (add) {
                          flist.listAdapter.getItems().add(fileItem);
                          flist.sorter.sort(flist.listAdapter.getItems());
                          flist.listAdapter.notifyDataSetChanged();
                      }
                  }
              }
          }
      }
  }

  /**
   * Removes at most one entry per page, the first whose path equals filePath. Iterator.remove lets
   * the list change during the walk without a ConcurrentModificationException.
   */
  public static void removeFile(String filePath) {

      for (int i = 0; i < fileLists.size(); i++) {
          FileListFragment flist = (FileListFragment) fileLists.get(i);

          if(flist != null) {
              for (Iterator iter = flist.listAdapter.getItems().iterator(); iter.hasNext();)
                  if (((FileItem) iter.next()).getPath().equals(filePath)) {
                      iter.remove();
                      flist.listAdapter.notifyDataSetChanged();
                      break;
                  }
          }
      }
  }

  /**
   * titles needs at least two entries. item goes into the static pendingItem and the visible page
   * into currentFileList, and tag is set only on the first button. The panel animates in only when
   * it was hidden, so repeated calls just relabel the buttons.
   */
  public final void showActions(String[] titles, FileItem item, ItemActionTag tag) {
      pendingItem = item;
      currentFileList = getFileList(viewPager.getCurrentItem());
      firstButton.setText(titles[0]);
      secondButton.setText(titles[1]);
      firstButton.setTag(tag);

      if (actionPanel.getVisibility() != View.VISIBLE) {
          actionPanel.setVisibility(View.VISIBLE);
          Animation showBar = AnimationUtils.loadAnimation(getBaseContext(),
                  AnimationIds.showPanel);
          actionPanel.startAnimation(showBar);
      }
  }

  public final int getCurrentPage() {
      return viewPager.getCurrentItem();
  }

  /**
   * Button labels are cleared at once while the hide animation plays. This method does not change
   * the panel's visibility; the animation's events go to HideBarAnimationListener.
   */
  public final void hideActions() {
      Animation hideBar = AnimationUtils.loadAnimation(getBaseContext(),
              AnimationIds.hidePanel);
      hideBar.setAnimationListener(new HideBarAnimationListener(this));
      actionPanel.startAnimation(hideBar);
      firstButton.setText("");
      secondButton.setText("");
  }

  /**
   * Back moves the current page back through goBack. super is not called, so this method never
   * finishes the activity itself.
   */
  @Override
  public void onBackPressed() {
      FileListFragment currentFileList = (FileListFragment) fileLists.get(viewPager
              .getCurrentItem());
      if (currentFileList != null) currentFileList.goBack();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setTheme(ThemeIds.holo);
      else setTheme(ThemeIds.classic);

      PreferenceStore storedPrefs = new PreferenceStore(this);
  	  homeDirectories = new String[2];
      
      homeDirectories[0] = storedPrefs.getString("fb_home_directory_p1", "/");
      homeDirectories[1] = storedPrefs.getString("fb_home_directory_p2", DefaultSettings.secondHomeDirectory);
      super.onCreate(savedInstanceState);
      setContentView(LayoutIds.rootBrowser);

      // instance and a fresh, empty fileLists are set before the pager adapter is created, which
      // drops any pages registered by an earlier instance.
      instance = this;
      fileLists = new HashMap();
      viewPager = (CustomViewPager) findViewById(ViewIds.viewPager);
      pageIndicator = (UnderlinePageIndicator) findViewById(ViewIds.pageIndicator);
      pagerAdapter = new FileListPagerAdapter(this, getSupportFragmentManager());

      actionPanel = (LinearLayout) findViewById(ViewIds.actionPanel);
      firstButton = (Button) findViewById(ViewIds.firstButton);
      secondButton = (Button) findViewById(ViewIds.secondButton);

      viewPager.setTabViewIds(tabViewIds);
      viewPager.setAdapter(pagerAdapter);
      pageIndicator.setViewPager(viewPager);
      pageIndicator.setFades(false);

      firstButton.setOnClickListener(buttonClickListener);
      secondButton.setOnClickListener(buttonClickListener);
      
      new ActivityInitializer(this).initialize();
      ViewGroup root = (ViewGroup) findViewById(android.R.id.content).getRootView();
      ActivityFeatures features = new ActivityFeatures(this, root);
      features.setFeatures(DefaultSettings.defaultFeatureSet);
      features.setListener(new FeatureListener());
  }

  @Override
  public void onDestroy() {
      super.onDestroy();
      Log.i("FileLists", "onDestory()");
      new CleanupThread().start();

      for (int i = 0; i < fileLists.size(); i++) {
          FileListFragment flist = (FileListFragment) fileLists.get(i);
          if (flist != null) flist.cleanUp();
      }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Below API level 5 the platform has no onBackPressed dispatch, so the first press of the
      // back key is sent there by hand; repeats from holding the key down are ignored. The event
      // is still passed on to super.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
          if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
        	  this.onBackPressed();

      return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onRestart() {
      super.onRestart();
      Log.i("FileLists", "onRestart()");

      // settingsChanged is cleared before the refresh, so one round of preference changes causes
      // one refresh. displayChanged is passed as it is and is not cleared here.
      if (settingsChanged) {
          settingsChanged = false;
          for (int i = 0; i < fileLists.size(); i++) {
              FileListFragment fileList = (FileListFragment) fileLists.get(i);
              if (fileList != null) fileList.refresh(displayChanged);
          }
      }
  }
}
