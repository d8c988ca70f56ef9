/*
 * Shows only the favorite animations, reusing the base list fragment's views and refresh flow. It
 * swaps in a sort task that keeps favorites and sorts them, and it shows no options menu. It keeps
 * the adapter in step with favorites through events for deletions, completed downloads and
 * favorite changes. Each of these events edits the adapter's list directly and does not re-run the
 * sort. A failed load hides the grid without the base's error view or toast.
 */
package com.jrummyapps.bootanimations.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jrummyapps.android.downloader.events.DownloadCompletedEvent;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationDeleter;
import com.jrummyapps.bootanimations.utils.BootAnimationLoader;
import com.jrummyapps.bootanimations.utils.BootAnimationSorter;
import com.jrummyapps.bootanimations.utils.FavoritesManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.lib.android.anim.ViewAnimation;

public class SortedAnimationFragment extends BaseAnimationListFragment {

	public static SortedAnimationFragment newInstance(int sortOrder) {
		SortedAnimationFragment fragment = new SortedAnimationFragment();
		Bundle            args     = new Bundle();
		args.putInt("com.jrummyapps.bootanimations.SORT_ORDER", sortOrder);
		fragment.setArguments(args);
		return fragment;
	}

	@NonNull
	@Override
	protected AsyncTask<ArrayList<BootAnimation>, Void, ArrayList<BootAnimation>> createSortTask() {
		return new SortAnimationsTask(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Intentionally empty: this list shows no options menu.
	}

	/**
	 * Empty because the base version looks up the filter item, and Menu.findItem returns null when
	 * no menu was inflated.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	/**
	 * Unlike the base, failure neither shows the error view nor toasts.
	 */
	@Override
	public void onEventMainThread(BootAnimationLoader.LoadResult event) {
		if (!isAdded()) return;
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
			if (event.animations != null) {
				gridView.scheduleLayoutAnimation();
			}
		}
		if (event.animations == null) {
			progressBar.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			if (!fabMenu.isShown()) {
				ViewAnimation.SLIDE_IN_UP.builder().enter().playOn(fabMenu);
			}
		} else {
			gridView.setVisibility(View.VISIBLE);
			svgView.setVisibility(View.GONE);
			if (progressBar.getVisibility() == View.VISIBLE) {
				ViewAnimation.FADE_OUT.builder().exit().playOn(progressBar);
			}
			if (!fabMenu.isShown()) {
				ViewAnimation.SLIDE_IN_UP.builder().enter().playOn(fabMenu);
			}
			loadAnimations();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BootAnimationDeleter.DeletedAnimationEvent event) {
		// Removes the deleted animation from favorites, saves in the background, and drops it from
		// the grid without re-sorting.
		FavoritesManager.getInstance()
				.removeFavorite(event.animation)
				.saveAsync();
		adapter.getItems().remove(event.animation);
		adapter.notifyDataSetChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DownloadCompletedEvent event) {
		ArrayList<BootAnimation> animations = BootAnimationLoader.getCachedAnimations();
		if (animations == null) return;
		// The download's parent folder name is used as the md5 and compared with each cached
		// animation's md5.
		String md5 = event.download.getDestinationFile().getParentFile().getName();
		for (BootAnimation ani : animations) {
			if (ani.md5.equals(md5)) {
				// Only an animation not yet favorited is added, so a repeat download adds no
				// duplicate; it is appended at the end, unsorted.
				if (ani.isFavorite() == false) {
					FavoritesManager.getInstance()
							.addFavorite(ani)
							.saveAsync();
					adapter.getItems().add(ani);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FavoritesManager.FavoriteChangedEvent event) {
		ArrayList<BootAnimation> animations = BootAnimationLoader.getCachedAnimations();
		if (animations == null) return;
		for (BootAnimation ani : animations) {
			// Matches by equals against the cache, then adds or removes by the favorite flag;
			// added items go at the end, unsorted.
			if (ani.equals(event.animation)) {
				if (event.animation.isFavorite()) {
					adapter.getItems().add(event.animation);
				} else {
					adapter.getItems().remove(event.animation);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Keeps favorites only, then sorts them; unlike the base task it skips duplicate removal and
	 * the filter.
	 */
	class SortAnimationsTask extends BaseAnimationListFragment.LoadAnimationsTask {
		final SortedAnimationFragment fragment;

		SortAnimationsTask(SortedAnimationFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		@SafeVarargs
		protected final ArrayList<BootAnimation> doInBackground(ArrayList<BootAnimation>... params) {
			try {
				ArrayList<BootAnimation> animations = new ArrayList<>();
				FavoritesManager         mgr        = FavoritesManager.getInstance();
				for (BootAnimation animation : params[0]) {
					if (mgr.isFavorite(animation)) {
						animations.add(animation);
					}
				}
				BootAnimationSorter.sort(animations, fragment.sortOrder);
				return animations;
			} catch (Exception e) {
				// Errors go to Crashlytics and yield null, which the inherited onPostExecute
				// ignores.
				FirebaseCrashlytics.getInstance().recordException(e);
			}
			return null;
		}
	}

}
