/*
 * Lets the user narrow the animation list by category and screen size. onCreateDialog derives the
 * choices from the cached animations: one checkbox per distinct category, and one radio button per
 * distinct resolution plus an All button. It pre-checks them from the shared AnimationFilter. On
 * OK, selectedCategories and selectedResolution read the views back and write the result into that
 * same AnimationFilter instance. The dialog then posts FilterAppliedEvent, which carries no data,
 * so receivers must read the filter themselves.
 */
package com.jrummyapps.bootanimations.reboot;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import lib.common.android.theme.ImageRequestManager;
import core.extras.android.util.ArrayUtils;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.AnimationFilter;
import com.jrummyapps.bootanimations.utils.BootAnimationLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class FilterDialog extends DialogFragment {

  public static FilterDialog newInstance() {
    FilterDialog dialog = new FilterDialog();
    Bundle args = new Bundle();
    dialog.setArguments(args);
    return dialog;
  }

  /**
   * Static, so every dialog instance shares one sequence; it is used only below API 17.
   */
  private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

  /**
   * Generates a value suitable for use in {@link View#setId(int)}.
   * This value will not collide with ID values generated at build time by aapt for R.id.
   *
   * @return a generated ID value
   */
  private int newViewId() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return View.generateViewId();
    } else {
      // Lock-free loop: compareAndSet fails if another thread moved the counter, and the loop
      // retries with the new value. It returns the value held before the step, so a counter at
      // 0x00FFFFFF returns that and resets to 1.
      for (;;) {
        final int result = viewIdCounter.get();
        // Aapt-generated IDs have the high byte nonzero; clamp to the range under that.
        int newValue = result + 1;
        if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
        if (viewIdCounter.compareAndSet(result, newValue)) return result;
      }
    }
  }

  /** @return the array of categories which are checked */
  private String[] selectedCategories() {
    // The id names the LinearLayout inside the category ScrollView. Only CheckBox children count;
    // the TreeSet sorts the names and drops repeats, and with nothing checked the result is an
    // empty array, not null.
    LinearLayout scrollView = getDialog().findViewById(R.id.scroll_view_categories);
    Set<String> selectedList = new TreeSet<>();
    for (int i = 0; i < scrollView.getChildCount(); i++) {
      View child = scrollView.getChildAt(i);
      if (child instanceof CheckBox) {
        CheckBox checkBox = (CheckBox) child;
        if (checkBox.isChecked()) {
          selectedList.add(checkBox.getText().toString());
        }
      }
    }
    return selectedList.toArray(new String[selectedList.size()]);
  }

  /** @return the checked resolution or null */
  private String selectedResolution() {
    // Returns null both when All is checked and when no button is checked; otherwise it returns
    // the text, such as "1920 x 1080", as built in onCreateDialog.
    RadioGroup radioGroup = getDialog().findViewById(R.id.radio_group_resolution);
    for (int i = 0; i < radioGroup.getChildCount(); i++) {
      View child = radioGroup.getChildAt(i);
      if (child instanceof RadioButton) {
        RadioButton radioButton = (RadioButton) child;
        if (radioButton.isChecked() && !radioButton.getText().toString().equals(getString(R.string.all))) {
          return radioButton.getText().toString();
        }
      }
    }
    return null;
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View view = inflater.inflate(R.layout.bootani__dialog_filter, null, false);

    // The TreeSet keeps the categories in natural String order with repeats collapsed.
    ArrayList<BootAnimation> animations = BootAnimationLoader.getCachedAnimations();
    AnimationFilter filter = AnimationFilter.getInstance();

    // categories list
    Set<String> categories = new TreeSet<>();
    // Sorts by area, largest first, and equal areas by width, widest first: 1920x1080 comes before
    // 1080x1920.
    Set<Integer[]> screenSizes = new TreeSet<>(new Comparator<Integer[]>() {
      // Arrays with equal width and height compare as 0, so the set keeps one entry per resolution
      // even though each animation adds a new array object.
      @Override public int compare(Integer[] size1, Integer[] size2) {
        int area1 = size1[0] * size1[1];
        int area2 = size2[0] * size2[1];
        if (area1 > area2) {
          return -1;
        } else if (area1 < area2) {
          return 1;
        } else {
          return size2[0] - size1[0];
        }
      }
    });
    for (BootAnimation animation : animations) {
      categories.add(animation.category);
      screenSizes.add(new Integer[]{animation.width, animation.height});
    }

    // setup the scroll views
    final LinearLayout categoryLayout = view.findViewById(R.id.scroll_view_categories);
    final RadioGroup screenSizeGroup = view.findViewById(R.id.radio_group_resolution);
    // getDimension returns pixels as a float; the cast truncates it.
    final int listItemHeight = (int) getResources().getDimension(R.dimen.mtrl_single_list_item_height);
    // A zero width or height means no resolution filter, which selects All below.
    int currentWidth = filter.getWidth();
    int currentHeight = filter.getHeight();

    // disable scrollbar for the lists; they are re-enabled after a short delay
    ((ScrollView) categoryLayout.getParent()).setVerticalScrollBarEnabled(false);
    ((ScrollView) screenSizeGroup.getParent()).setVerticalScrollBarEnabled(false);

    // add categories views
    categoryLayout.removeAllViews();
    // Clearing both containers first leaves only the views added here, so the child scans in
    // selectedCategories and selectedResolution see exactly these items.
    screenSizeGroup.removeAllViews();
    for (String category : categories) {
      CheckBox checkBox = new CheckBox(getActivity());
      checkBox.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, listItemHeight));
      checkBox.setText(category);
      checkBox.setId(newViewId());
      String[] filterCategories = filter.categories;
      // A null category list means no category filter, so every box starts checked; otherwise only
      // names in the list are checked.
      boolean isChecked = filterCategories == null || ArrayUtils.contains(filterCategories, category);
      checkBox.setChecked(isChecked);
      categoryLayout.addView(checkBox);
    }

    // add 'All' resolution radio button
    RadioButton all = new RadioButton(getActivity());
    all.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, listItemHeight));
    all.setText(R.string.all);
    all.setChecked(currentWidth == 0 || currentHeight == 0);
    // RadioGroup tracks its checked child by view id, so each button needs a distinct one for the
    // choices to exclude each other.
    all.setId(newViewId());
    screenSizeGroup.addView(all);

    // add screen size views
    for (Integer[] screenSize : screenSizes) {
      RadioButton radioButton = new RadioButton(getActivity());
      radioButton.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, listItemHeight));
      // Locale.ENGLISH keeps the digits ASCII; this text is also what selectedResolution hands
      // back.
      radioButton.setText(String.format(Locale.ENGLISH, "%d x %d", screenSize[0], screenSize[1]));
      if (currentWidth != 0 && currentHeight != 0) {
        // Only an exact width and height match is checked.
        radioButton.setChecked(screenSize[0] == currentWidth && screenSize[1] == currentHeight);
      } else {
        radioButton.setChecked(false);
      }
      radioButton.setId(newViewId());
      screenSizeGroup.addView(radioButton);
    }

    // re-enable scrollbar
    categoryLayout.postDelayed(new Runnable() {
      @Override public void run() {
        ((ScrollView) categoryLayout.getParent()).setVerticalScrollBarEnabled(true);
        ((ScrollView) screenSizeGroup.getParent()).setVerticalScrollBarEnabled(true);
      }
    }, 50);

    return new AlertDialog.Builder(getActivity())
        .setView(view)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            AnimationFilter animationFilter = AnimationFilter.getInstance();
            // These fields are overwritten on the shared instance; an all-unchecked list is stored
            // as an empty array, so on the next open no box is checked.
            animationFilter.categories = selectedCategories();
            animationFilter.resolution = selectedResolution();
            EventBus.getDefault().post(new FilterAppliedEvent());
          }
        })
        .create();
  }

  @Override public void onStart() {
    super.onStart();
    ImageRequestManager tintManager = ImageRequestManager.getInstance();
    ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(tintManager.getPrimaryTextColor());
    ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(tintManager.getAccentColor());
  }

  public static final class FilterAppliedEvent {}

}
