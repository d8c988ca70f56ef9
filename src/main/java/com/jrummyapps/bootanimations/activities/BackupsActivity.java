/*
 * Shows the saved boot animation backups in a grid and lets the user create a new backup or
 * refresh the list. Loading, importing and deleting report back through EventBus events, which
 * this activity receives on the main thread between registering in onCreate and unregistering in
 * onDestroy. Each event rewrites the adapter's list and then switches among the progress bar, the
 * grid and the animated empty-state SVG. The list is kept newest first. On recreation it is
 * restored from the saved bundle rather than reloaded.
 */
package com.jrummyapps.bootanimations.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.core.utils.ToastUtils;

import com.google.android.material.snackbar.Snackbar;
import com.jaredrummler.android.widget.AnimatedSvgView;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.radiant.activity.RadiantAppCompatActivity;
import com.jrummyapps.android.widget.cpb.CircularProgressBar;
import com.jrummyapps.android.widget.fab.FloatingActionButton;
import com.jrummyapps.android.widget.observablescrollview.ObservableGridView;
import com.jrummyapps.bootanimations.adapters.BootAnimationAdapter;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationDeleter;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.BootAnimationImporter;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackupsActivity extends RadiantAppCompatActivity {

  /**
   * Bundle keys prefixed with the class name so they cannot collide with keys saved by the
   * superclass.
   */
  private static final String animationsKey = BackupsActivity.class.getName() + "#animations";
  private static final String gridViewKey = BackupsActivity.class.getName() + "#gridview";

  /**
   * Sorts by dateAdded descending. For dates 5 and 9, compare(5, 9) returns 1, so 9 sorts first.
   * Equal dates return 0 and keep their relative order, since Collections.sort is stable.
   */
  private static final Comparator<BootAnimation> dateAddedComparator =
      new Comparator<BootAnimation>() {
        @Override
        public int compare(BootAnimation o1, BootAnimation o2) {
          return o1.dateAdded < o2.dateAdded ? 1 : (o1.dateAdded > o2.dateAdded ? -1 : 0);
        }
      };

  private final BootAnimationAdapter adapter = new BootAnimationAdapter();

  private final View.OnClickListener addButtonClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // If a matching backup already exists, only a snackbar with white text is shown. Otherwise
      // the button's tag acts as an in-progress flag: it is set to 1 before importing and cleared
      // when ImportedAnimationEvent arrives, so taps during an import do not start a second one.
      if (BootAnimationHelper.hasMatchingBackup()) {
        Snackbar snackbar = Snackbar.make(findView(R.id.coordinator_layout), R.string.the_backup_already_exists, Snackbar.LENGTH_LONG);
        View snackbarLayout = snackbar.getView();
        TextView tv = snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        snackbar.show();
      } else if (addButton.getTag() == null) {
        addButton.setTag(1);
        BootAnimationImporter.startImport();
      }
    }
  };

  private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
    @Override public void onRefresh() {
      // Pull-to-refresh reloads the list. The result arrives as LoadedAnimationsEvent, which is
      // also what stops the refresh spinner.
      BootAnimationImporter.startLoad();
    }
  };

  private SwipeRefreshLayout swipeRefresh;
  private ObservableGridView gridView;
  private CircularProgressBar progressBar;
  private AnimatedSvgView svgView;
  FloatingActionButton addButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    EventBus.getDefault().register(this);

    setContentView(R.layout.bootani__activity_backups);

    swipeRefresh = findView(R.id.swipe_refresh_layout);
    gridView = findView(R.id.observable_grid_view);
    progressBar = findView(R.id.circular_progress_bar);
    svgView = findView(R.id.animated_svg_view);
    addButton = findView(R.id.floating_action_button);

    gridView.setAdapter(adapter);
    addButton.setOnClickListener(addButtonClickListener);
    swipeRefresh.setOnRefreshListener(refreshListener);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Either restores the list from the bundle or starts a fresh load.
    restoreState(savedInstanceState);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(Menu.NONE, R.id.action_settings, Menu.NONE, R.string.settings)
        .setIcon(R.drawable.ic_settings_white_24dp)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    return super.onCreateOptionsMenu(menu);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate. Without it the bus would keep this destroyed
    // activity registered and keep delivering events to its views.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BootAnimationDeleter.DeletedAnimationEvent event) {
    // Removal relies on BootAnimation equality with the deleted instance. When the last item goes,
    // the empty-state SVG is shown and animated.
    adapter.getItems().remove(event.animation);
    adapter.notifyDataSetChanged();
    if (adapter.getCount() == 0) {
      svgView.setVisibility(View.VISIBLE);
      svgView.start();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(BootAnimationImporter.BootAnimationLoader.LoadedAnimationsEvent event) {
    // The grid's layout animation replays only after a swipe refresh, not after the first load.
    progressBar.setVisibility(View.GONE);
    if (swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(false);
      gridView.scheduleLayoutAnimation();
    }
    // The event's list is sorted in place and then copied into the adapter, so later edits to the
    // adapter's list leave the event's list untouched.
    Collections.sort(event.animations, dateAddedComparator);
    adapter.setItems(event.animations);
    adapter.notifyDataSetChanged();
    if (!addButton.isShown()) {
      addButton.show();
    }
    // An empty result shows the animated SVG. Otherwise the grid is revealed and the SVG hidden.
    if (adapter.getCount() == 0) {
      svgView.setVisibility(View.VISIBLE);
      svgView.start();
    } else {
      gridView.setVisibility(View.VISIBLE);
      svgView.setVisibility(View.GONE);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case android.R.id.home:
        finish();
        break;
      case R.id.action_settings:
        logAndStartActivity(this, new Intent(this, SettingsActivity.class));
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the grid's scroll state and the whole list, so a recreated activity can skip
    // reloading.
    outState.putParcelable(gridViewKey, gridView.onSaveInstanceState());
    outState.putParcelableArrayList(animationsKey, adapter.getItems());
  }

  @Override
  public int getThemeStyleRes() {
    return getConfig().getActivityThemeResId();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(BootAnimationImporter.ImportedAnimationEvent event) {
    // The in-progress flag is cleared whether or not the import succeeded, so the add button works
    // again.
    if (addButton.getTag() != null) {
      addButton.setTag(null);
    }
    ArrayList<BootAnimation> data = adapter.getItems();
    // A null animation means the import failed and only a toast is shown. On success the new item
    // is appended and the whole list is re-sorted, so it lands in date order.
    if (data != null && event.animation != null) {
      data.add(event.animation);
      Collections.sort(data, dateAddedComparator);
      adapter.notifyDataSetChanged();
      svgView.setVisibility(View.GONE);
      gridView.setVisibility(View.VISIBLE);
    } else {
      ToastUtils.show(R.string.error_creating_backup);
    }
  }

  /**
   * With a bundle, the activity restores only when both the grid state and the list were saved. If
   * either is missing, nothing is loaded and the views stay as the layout defines them. Without a
   * bundle, it starts a fresh load, which is answered by LoadedAnimationsEvent.
   */
  private void restoreState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      ArrayList<BootAnimation> items = savedInstanceState.getParcelableArrayList(animationsKey);
      Parcelable gridViewState = savedInstanceState.getParcelable(gridViewKey);
      if (gridViewState != null && items != null) {
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        svgView.setVisibility(View.GONE);
        addButton.show();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        gridView.onRestoreInstanceState(gridViewState);
      }
    } else {
      BootAnimationImporter.startLoad();
    }
  }

  /** Logs the call and starts the activity when an intent is given. */
  public static void logAndStartActivity(Activity activity, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }
}
