/*
 * Tests the catalogue list tab of MainActivity against the files a CatalogServerRule serves. setUp
 * writes three animation zips, each with a properties sidecar. Each test launches the activity,
 * finds the tab fragment with CatalogTests.tab and polls with waitFor until the background load
 * has filled the adapter or shown the error view. The cached catalogue, the AnimationFilter
 * singleton and EventBus subscribers all live for the whole process. setUp therefore resets all
 * three before writing files, so results from earlier tests cannot leak in.
 */
package com.jrummyapps.bootanimations.fragments;

import static com.jrummyapps.bootanimations.fragments.CatalogTests.animation;
import static com.jrummyapps.bootanimations.fragments.CatalogTests.tab;
import static com.jrummyapps.bootanimations.fragments.CatalogTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.activities.MainActivity;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.reboot.FilterDialog;
import com.jrummyapps.bootanimations.utils.AnimationFilter;
import com.jrummyapps.bootanimations.utils.BootAnimationLoader;
import com.valdaza.apps.boot.animations.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAnimationListFragmentTest {

  @Rule public CatalogServerRule server = new CatalogServerRule();

  @Before public void setUp() throws Exception {
    BootAnimationLoader.setCachedAnimations(null);
    AnimationFilter.getInstance().reset();
    CatalogTests.forgetEarlierFragments();
    // Downloads are 5, 50 and 20, so most-downloaded order is blaze, comet, aurora; aurora and
    // comet share the space category, which the filter test relies on.
    animation(server.getRoot(), "aurora", "space", "stars, night", 5, 1);
    animation(server.getRoot(), "blaze", "fire", "flame", 50, 2);
    animation(server.getRoot(), "comet", "space", "tail", 20, 3);
  }

  /**
   * Collects the adapter's animation names in display order, so the order itself is part of what
   * the tests compare.
   */
  private static List<String> names(BaseAnimationListFragment fragment) {
    List<String> names = new ArrayList<>();
    for (BootAnimation animation : fragment.adapter.getItems()) {
      names.add(animation.name);
    }
    return names;
  }

  @Test public void theTopTabListsTheCatalogueMostDownloadedFirstEvenWhenItsViewComesAfterTheLoad() throws Exception {
    // The pager makes its fragments at the first layout, here only once the start's load is done.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
    // Waiting between create and start is what makes the load finish before the pager builds its
    // fragments, so the tab must pick up data that is already cached.
    waitFor(() -> BootAnimationLoader.getCachedAnimations() != null);
    MainActivity activity = controller.start().postCreate(null).resume().visible().get();
    final BaseAnimationListFragment fragment = tab(activity, 0);
    // The load runs on real background threads, so a single looper idle is not enough; waitFor
    // keeps idling until all three items arrive.
    waitFor(() -> fragment.adapter.getCount() == 3);

    assertEquals(View.VISIBLE, fragment.gridView.getVisibility());
    assertEquals(View.GONE, fragment.progressBar.getVisibility());
    // Download counts 50, 20 and 5 give this order.
    assertEquals(Arrays.asList("blaze", "comet", "aurora"), names(fragment));
  }

  @Test public void theFilterDialogNarrowsTheList() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final BaseAnimationListFragment fragment = tab(activity, 0);
    waitFor(() -> fragment.adapter.getCount() == 3);

    FilterDialog dialog = FilterDialog.newInstance();
    // Showing the dialog on the activity's FragmentManager and then idling makes its view exist
    // before the category checkboxes are looked up.
    dialog.show(activity.getFragmentManager(), "filter");
    shadowOf(Looper.getMainLooper()).idle();
    LinearLayout categories = dialog.getDialog().findViewById(R.id.scroll_view_categories);
    for (int i = 0; i < categories.getChildCount(); i++) {
      CheckBox box = (CheckBox) categories.getChildAt(i);
      // Leaves only the "space" box checked and clears every other one, whatever its initial
      // state.
      box.setChecked(box.getText().toString().equals("space"));
    }
    ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // After OK, the list must shrink to the two space animations. comet (20 downloads) still comes
    // before aurora (5), so filtering keeps the download order.
    waitFor(() -> fragment.adapter.getCount() == 2);

    assertEquals(Arrays.asList("comet", "aurora"), names(fragment));
  }

  @Test public void aRefreshWithTheServerDownShowsTheErrorState() throws Exception {
    // The server is stopped before the activity exists, so the start's load and the explicit
    // refresh both fail to reach the catalogue.
    server.stop();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final BaseAnimationListFragment fragment = tab(activity, 0);

    fragment.onRefresh();
    // Waits for the error view rather than a fixed time. The assertions then expect the grid and
    // spinner hidden and the loading-error text as the latest toast.
    waitFor(() -> fragment.svgView.getVisibility() == View.VISIBLE);

    assertEquals(View.GONE, fragment.gridView.getVisibility());
    assertEquals(View.GONE, fragment.progressBar.getVisibility());
    assertEquals(activity.getString(R.string.error_loading_data), ShadowToast.getTextOfLatestToast());
  }
}
