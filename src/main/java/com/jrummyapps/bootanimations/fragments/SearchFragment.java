/*
 * Searches the loader's cached animations and shows the matches in a grid under a search bar. A
 * query matches when it is a substring of an animation's lowercased name or of any lowercased tag.
 * Matches are sorted with order 1 before they reach the adapter. The typed query reaches search()
 * through the keyboard's search action. search() stores it in query, which is saved and replayed
 * by restoreQuery once the view and adapter are set up. The bar slides with the grid's scroll and
 * gains elevation near the top. Its arrow drawable animates as the text field gains or loses
 * focus.
 */
package com.jrummyapps.bootanimations.fragments;

import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import common.lib.android.anim.ViewAnimation;
import app.shapes.arrow.DefaultArrowDrawable;
import common.lib.android.ui.base.BaseFragment;
import common.lib.android.utils.KeyboardUtils;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.android.widget.observablescrollview.ObservableGridView;
import com.jrummyapps.android.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.jrummyapps.android.widget.observablescrollview.ScrollState;
import com.jrummyapps.bootanimations.adapters.BootAnimationAdapter;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationLoader;
import com.jrummyapps.bootanimations.utils.BootAnimationSorter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * No arguments are read; the empty bundle only gives the fragment an arguments object.
	 */
	public static SearchFragment newInstance() {
		SearchFragment fragment = new SearchFragment();
		Bundle         args     = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Focus gain uses the decelerate curve and focus loss the accelerate one for the arrow's
	 * progress animation.
	 */
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator(3f);
	private static final Interpolator accelerateInterpolator = new AccelerateInterpolator(2f);

	private final BootAnimationAdapter adapter = new BootAnimationAdapter();
	private ObservableGridView gridView;
	private ImageButton searchButton;
	private EditText searchEditText;

	/**
	 * Its translationY is kept by the scroll listener between 0 (fully shown) and
	 * -quickReturnHeight (fully hidden).
	 */
	View     quickReturnLayout;
	/**
	 * Pixel height of the bar; sets both how far it hides and the scroll range over which its
	 * elevation grows.
	 */
	int      quickReturnHeight;
	ImageButton clearButton;

	/**
	 * The last query passed to search(); saved in onSaveInstanceState and replayed by restoreQuery.
	 */
	private String query;

	/**
	 * A null or empty saved query is skipped, so the grid starts empty.
	 */
	public void restoreQuery(@Nullable Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String query = savedInstanceState.getString("com.jrummyapps.bootanimations.STATE_QUERY");
			if (!TextUtils.isEmpty(query)) {
				search(query);
			}
		}
	}

	/**
	 * The query is compared as given while names and tags are lowercased, so callers pass it
	 * lowercased: "neon" matches a name "Neon Blue", but "Neon" would not.
	 */
	public void search(String query) {
		Log.d("SearchFragment", "search() called with: query = [" + query + "]");
		// Stored before the cache check, so a query made before loading finishes is still saved
		// and replayed.
		this.query = query;
		ArrayList<BootAnimation> allAnimations = BootAnimationLoader.getCachedAnimations();
		// Without a loaded list the grid keeps whatever it shows.
		if (allAnimations == null) {
			Log.d("SearchFragment", "The animations haven't loaded yet.");
			return;
		} else if (TextUtils.isEmpty(query)) {
			// Clears the adapter's own list in place rather than replacing it.
			adapter.getItems().clear();
			adapter.notifyDataSetChanged();
			return;
		}
		ArrayList<BootAnimation> searchResult = new ArrayList<>();
		for (BootAnimation animation : allAnimations) {
			// A name match adds the animation once; otherwise the tag loop stops at the first
			// matching tag, so each animation appears at most once.
			if (animation.name.toLowerCase(Locale.ENGLISH).contains(query)) {
				searchResult.add(animation);
			} else {
				for (String tag : animation.tags) {
					if (tag.toLowerCase(Locale.ENGLISH).contains(query)) {
						searchResult.add(animation);
						break;
					}
				}
			}
		}
		BootAnimationSorter.sort(searchResult, 1);
		// Scheduled before the new items are set so the layout animation plays on them.
		gridView.scheduleLayoutAnimation();
		adapter.setItems(searchResult);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			// The search button toggles between editing and closing the keyboard depending on the
			// field's focus.
			if (searchEditText.hasFocus()) {
				searchEditText.clearFocus();
				KeyboardUtils.hideKeyboard(searchEditText);
			} else {
				searchEditText.requestFocus();
				searchEditText.setCursorVisible(true);
				KeyboardUtils.showKeyboard(searchEditText);
			}
		} else if (v == clearButton) {
			// Does not call search, so the grid keeps the last results until the next search; the
			// text watcher fades the clear button out.
			searchEditText.setText("");
			searchEditText.requestFocus();
			KeyboardUtils.showKeyboard(searchEditText);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bootani__fragment_search, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// query may be null; restoreQuery treats null like an empty query.
		outState.putString("com.jrummyapps.bootanimations.STATE_QUERY", query);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		gridView = findView(R.id.observable_grid_view);
		searchButton = findView(R.id.search_image_button);
		searchEditText = findView(R.id.quick_return_edittext);
		quickReturnLayout = findView(R.id.quick_return_layout);
		clearButton = findView(R.id.quick_return_edittext_clear);
		// Read once here; the scroll listener depends on it being set before any scroll arrives.
		quickReturnHeight = getResources().getDimensionPixelSize(R.dimen.boot_animation_search_layout_height);
		CardView cardView = findView(R.id.cardview);

		cardView.setCardBackgroundColor(appTheme().cardBackgroundColor());
		clearButton.setColorFilter(appTheme().iconColor(), PorterDuff.Mode.SRC_IN);
		quickReturnLayout.setBackgroundColor(appTheme().backgroundColor());

		// The focus listener later animates this drawable's "progress" property, so it must be a
		// DefaultArrowDrawable.
		Drawable drawable = new DefaultArrowDrawable(getActivity());
		drawable.setColorFilter(appTheme().iconColor(), PorterDuff.Mode.SRC_IN);
		searchButton.setImageDrawable(drawable);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchEditText.addTextChangedListener(new SearchTextWatcher());
		searchEditText.setOnFocusChangeListener(new SearchFocusListener());
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener());
		// Added rather than set, so other scroll callbacks on the grid are kept.
		gridView.addScrollViewCallbacks(new SearchScrollListener());
		gridView.setAdapter(adapter);

		// Runs after the adapter is attached, so search() can fill the grid.
		restoreQuery(savedInstanceState);
	}

	final class SearchEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Only the search action is consumed; any other action returns false and gets the
			// default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				searchEditText.setCursorVisible(false);
				KeyboardUtils.hideKeyboard(searchEditText);
				searchEditText.clearFocus();
				// Lowercased with Locale.ENGLISH to match how search() lowercases names and tags.
				String query = searchEditText.getText().toString().toLowerCase(Locale.ENGLISH);
				search(query);
				handled = true;
			}
			return handled;
		}
	}

	final class SearchFocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Animates the arrow's progress to 1 on focus and back to 0 on loss over 255 ms; the
			// cast fails if the button's drawable was replaced.
			ObjectAnimator animator = ObjectAnimator.ofFloat((DefaultArrowDrawable) searchButton.getDrawable(), "progress", hasFocus ? 1f : 0f);
			animator.setDuration(255);
			animator.setInterpolator(hasFocus ? decelerateInterpolator : accelerateInterpolator);
			animator.start();
			searchEditText.setCursorVisible(hasFocus);
		}
	}

	final class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fades out when the text empties and fades in only when the button is not already
			// visible, so typing more characters does not replay the fade.
			if (s.length() == 0) {
				ViewAnimation.FADE_OUT.builder().duration(500).exit().playOn(clearButton);
			} else if (clearButton.getVisibility() != View.VISIBLE) {
				ViewAnimation.FADE_IN.builder().duration(500).enter().playOn(clearButton);
			}
		}
	}

	final class SearchScrollListener implements ObservableScrollViewCallbacks {

		/**
		 * Scroll position from the previous callback, starting at 0; the difference gives how far
		 * the grid moved.
		 */
		private int lastScrollY;

		@Override
		public void onUpOrCancelMotionEvent(ScrollState scrollState) { /* No-op */ }

		@Override
		public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
			float oldTranslation = quickReturnLayout.getTranslationY();
			// Moves the bar by the scroll delta, clamped: with height 100, scrolling from 0 to 40
			// gives -40; on to 150 gives -150, clamped to -100; back to 120 gives -70.
			float newTranslation = oldTranslation + lastScrollY - scrollY;
			if (newTranslation > 0) {
				newTranslation = 0;
			} else if (newTranslation < -quickReturnHeight) {
				newTranslation = -quickReturnHeight;
			}
			quickReturnLayout.setTranslationY(newTranslation);
			// Elevation grows linearly to 12 over the first quickReturnHeight pixels, e.g. 6 at
			// scrollY 50 with height 100; further down it keeps its last value. setElevation needs
			// Lollipop.
			if (scrollY <= quickReturnHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				float elevation = (scrollY / (float) quickReturnHeight) * 12f;
				quickReturnLayout.setElevation(elevation);
			}
			lastScrollY = scrollY;
		}

		@Override
		public void onDownMotionEvent() { /* No-op */ }
	}
}
