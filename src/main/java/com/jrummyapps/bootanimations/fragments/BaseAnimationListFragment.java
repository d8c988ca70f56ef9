/*
 * Shows boot animations in a pull-to-refresh grid and keeps it in step with the loader's results.
 * A refresh starts a BootAnimationLoader, which posts a LoadResult on the EventBus. The handler
 * swaps the progress, error and grid views and calls loadAnimations. That call runs a sort task on
 * a copy of the loader's cached list, and the task's onPostExecute puts the items into the
 * adapter. The field gridState links restoreState to that task: it is set on restore and consumed
 * once the sorted items are in, so scroll position is restored against real rows. Applying a
 * filter dialog re-runs the same task.
 */
package com.jrummyapps.bootanimations.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.lib.android.anim.ViewAnimation;
import common.lib.android.ui.base.BaseFragment;
import app.common.core.utils.LogUtils;
import app.common.core.utils.ToastUtils;

import com.jaredrummler.android.widget.AnimatedSvgView;
import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.widget.cpb.CircularProgressBar;
import com.jrummyapps.android.widget.fab.FloatingActionsMenu;
import com.jrummyapps.android.widget.observablescrollview.ObservableGridView;
import com.jrummyapps.android.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.jrummyapps.android.widget.observablescrollview.ScrollState;
import com.jrummyapps.bootanimations.adapters.BootAnimationAdapter;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.reboot.FilterDialog;
import com.jrummyapps.bootanimations.utils.AnimationFilter;
import com.jrummyapps.bootanimations.utils.BootAnimationLoader;
import com.jrummyapps.bootanimations.utils.BootAnimationSorter;
import com.jrummyapps.bootanimations.utils.ScrollStateHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses change only the task that builds the shown list and the event handling; view wiring
 * and refresh stay here.
 */
public class BaseAnimationListFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener,
		ObservableScrollViewCallbacks {

	/**
	 * The sort order travels in the arguments, so it survives recreation and is read back in
	 * onViewCreated.
	 */
	public static BaseAnimationListFragment newInstance(int sortOrder) {
		BaseAnimationListFragment fragment = new BaseAnimationListFragment();
		Bundle            args     = new Bundle();
		args.putInt("com.jrummyapps.bootanimations.SORT_ORDER", sortOrder);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Final and created with the fragment, so the sort task's onPostExecute always fills the same
	 * adapter the grid was given.
	 */
	protected final BootAnimationAdapter adapter = new BootAnimationAdapter();
	/**
	 * The refresh layout wrapped around the main content
	 */
	protected SwipeRefreshLayout refreshLayout;
	/**
	 * The grid view displaying the boot animations
	 */
	protected ObservableGridView gridView;
	/**
	 * Progress shown while the animations are loading
	 */
	protected CircularProgressBar progressBar;
	/**
	 * An animated view shown when loading the animations failed
	 */
	protected AnimatedSvgView svgView;
	/**
	 * The floating action menu
	 */
	protected FloatingActionsMenu fabMenu;
	/**
	 * The sort order for the animations
	 */
	protected int sortOrder;

	/**
	 * The saved grid state, applied once the sorted list is in the adapter
	 */
	private Parcelable gridState;

	/**
	 * Hook for subclasses to change how the cached list becomes the shown list; loadAnimations
	 * asks for a new task on every load because an AsyncTask instance can run only once.
	 */
	@NonNull
	protected AsyncTask<ArrayList<BootAnimation>, Void, ArrayList<BootAnimation>> createSortTask() {
		return new LoadAnimationsTask();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Registered for the fragment's whole life, not the view's, so events can arrive without a
		// view; the LoadResult handler guards with isAdded.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bootani__fragment_list, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		refreshLayout = findView(R.id.swipe_refresh_layout);
		gridView = findView(R.id.observable_grid_view);
		progressBar = findView(R.id.circular_progress_bar);
		svgView = findView(R.id.animated_svg_view);
		// The menu lives in the activity's layout, not this fragment's, so it is null if the
		// activity has no such view.
		fabMenu = getActivity().findViewById(R.id.floating_action_menu);

		// Assumes the fragment was built by newInstance; a missing key reads as 0.
		sortOrder = getArguments().getInt("com.jrummyapps.bootanimations.SORT_ORDER");

		refreshLayout.setOnRefreshListener(this);
		gridView.setScrollViewCallbacks(this);
		gridView.setAdapter(adapter);
		refreshLayout.setColorSchemeColors(appTheme().accentColor());

		// Must follow the view lookups above, since restoreState touches gridView, svgView,
		// progressBar and fabMenu.
		restoreState(savedInstanceState);
		// A view created after the load has finished fills itself from the cache, as a restore does.
		if (gridView.getVisibility() != View.VISIBLE && BootAnimationLoader.getCachedAnimations() != null) {
			gridView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			loadAnimations();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.bootani__list_fragment, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem filter = menu.findItem(R.id.action_filter);
		// The filter is offered only once a list has loaded and is on screen, since it acts on the
		// cached animations.
		filter.setVisible(gridView.getVisibility() == View.VISIBLE && BootAnimationLoader.getCachedAnimations() != null);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_filter) {
			// Applying the dialog posts a FilterAppliedEvent, handled below by re-running the sort
			// task.
			FilterDialog.newInstance().show(getFragmentManager(), "BootAnimationFilterDialog");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// gridView is null when no view was ever created, so nothing is saved and restoreState
		// later does nothing.
		if (gridView != null) {
			outState.putParcelable("com.jrummyapps.bootanimations.STATE_GRIDVIEW", gridView.onSaveInstanceState());
		}
	}

	@Override
	public void onRefresh() {
		// A refresh starts unfiltered; the sort task applies the now-reset filter when the result
		// comes back.
		AnimationFilter.getInstance().reset();

		if (fabMenu.getVisibility() == View.VISIBLE) {
			ViewAnimation.SLIDE_OUT_DOWN.builder().duration(500).exit().playOn(fabMenu);
		}
		gridView.setVisibility(View.GONE);
		svgView.setVisibility(View.GONE);

		// Each refresh uses a new loader; the outcome returns only through the LoadResult event
		// below.
		new BootAnimationLoader().setRetryCount(3).execute();
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		if (fabMenu == null) {
			return;
		}
		// While the helper reports scroll state 2 the menu is left as it is.
		if (ScrollStateHelper.getScrollState(gridView) == 2) {
			return;
		}
		// Scrolling UP hides the menu and DOWN shows it; the isShown checks keep an animation from
		// replaying on a menu already in that state.
		if (scrollState == ScrollState.UP) {
			if (fabMenu.isShown()) {
				ViewAnimation.SLIDE_OUT_DOWN.builder().duration(500).exit().playOn(fabMenu);
			}
		} else if (scrollState == ScrollState.DOWN) {
			if (!fabMenu.isShown()) {
				ViewAnimation.SLIDE_IN_UP.builder().duration(500).enter().playOn(fabMenu);
			}
		}
	}

	/**
	 * Required by ObservableScrollViewCallbacks; only up/cancel events drive the menu.
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	public void restoreState(@Nullable Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A bundle without grid state, such as one saved before the view existed, leaves the
			// views in their layout defaults.
			Parcelable parcelable = savedInstanceState.getParcelable("com.jrummyapps.bootanimations.STATE_GRIDVIEW");
			// Restores only when grid state was saved. The list is rebuilt from the cache, and the
			// sort task applies the saved grid state once the items are in.
			if (parcelable != null) {
				gridView.setVisibility(View.VISIBLE);
				svgView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				if (!fabMenu.isShown()) {
					// No duration is set, so the builder's default is used, unlike the 500 ms used
					// while scrolling.
					ViewAnimation.SLIDE_IN_UP.builder().enter().playOn(fabMenu);
				}
				gridState = parcelable;
				loadAnimations();
			}
		}
	}

	protected void loadAnimations() {
		// The cached list may be null; the task's addAll then throws, the task logs it and returns
		// null, and the adapter keeps its items. Tasks run in parallel on the pool, so if two
		// overlap, the one finishing last sets the items.
		createSortTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, BootAnimationLoader.getCachedAnimations());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BootAnimationLoader.LoadResult event) {
		// Events can arrive after the fragment is detached, when its views must not be used.
		if (!isAdded()) return;
		// Only a pull-to-refresh stops the spinner and animates the new items in; the first load
		// shows progressBar instead.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
			if (event.animations != null) {
				gridView.scheduleLayoutAnimation();
			}
		}
		// Failure shows the animated error view and a toast and keeps the menu visible, so the
		// user can still reach its actions.
		if (event.animations == null) {
			progressBar.setVisibility(View.GONE);
			svgView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			if (!fabMenu.isShown()) {
				ViewAnimation.SLIDE_IN_UP.builder().enter().playOn(fabMenu);
			}
			svgView.start();
			ToastUtils.show(R.string.error_loading_data);
		} else {
			gridView.setVisibility(View.VISIBLE);
			svgView.setVisibility(View.GONE);
			// The fade runs only once; on later loads the bar is already hidden.
			if (progressBar.getVisibility() == View.VISIBLE) {
				ViewAnimation.FADE_OUT.builder().exit().playOn(progressBar);
			}
			if (!fabMenu.isShown()) {
				ViewAnimation.SLIDE_IN_UP.builder().enter().playOn(fabMenu);
			}
			// The items come from the loader's cache through the sort task, not from
			// event.animations directly.
			loadAnimations();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FilterDialog.FilterAppliedEvent event) {
		// Re-sorts the cached list so the newly applied filter takes effect without a refresh.
		loadAnimations();
	}

	/**
	 * Inner class: reads sortOrder and gridState and writes the adapter of the enclosing fragment.
	 */
	protected class LoadAnimationsTask extends AsyncTask<ArrayList<BootAnimation>, Void, ArrayList<BootAnimation>> {
		@Override
		protected ArrayList<BootAnimation> doInBackground(ArrayList<BootAnimation>... params) {
			try {
				// Works on a copy so sorting and filtering never reorder or shrink the cached list
				// other loads start from.
				ArrayList<BootAnimation> animations = new ArrayList<>();
				animations.addAll(params[0]);
				BootAnimationSorter.sort(animations, sortOrder);
				// Duplicates are removed only for sort order 1, after sorting and before the
				// filter runs.
				if (sortOrder == 1) {
					BootAnimationSorter.removeDuplicates(animations);
				}
				AnimationFilter.getInstance().filter(animations);
				return animations;
			} catch (Exception e) {
				LogUtils.error(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<BootAnimation> result) {
			// gridView is null if the view was never created; items are then dropped.
			if (result != null && gridView != null) {
				adapter.setItems(result);
				adapter.notifyDataSetChanged();
				// Applied after the items are set so the saved position matches existing rows,
				// then cleared so later reloads keep the current scroll.
				if (gridState != null) {
					gridView.onRestoreInstanceState(gridState);
					gridState = null;
				}
			}
		}
	}
}
