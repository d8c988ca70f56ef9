/*
 * Serves two animations, launches MainActivity and submits a query in the Search tab (position 2).
 * The query must leave exactly the animation whose tag matches. It expects the match to ignore
 * case: "Night" must find aurora's tag "night", while blaze, with category fire and tag flame,
 * must drop out.
 */
package com.jrummyapps.bootanimations.fragments;

import static com.jrummyapps.bootanimations.fragments.CatalogTests.animation;
import static com.jrummyapps.bootanimations.fragments.CatalogTests.tab;
import static com.jrummyapps.bootanimations.fragments.CatalogTests.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.activities.MainActivity;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationLoader;
import com.valdaza.apps.boot.animations.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

  @Rule public CatalogServerRule server = new CatalogServerRule();

  @Test public void aSearchFindsTheAnimationWithAMatchingTag() throws Exception {
    animation(server.getRoot(), "aurora", "space", "stars, night", 5, 1);
    animation(server.getRoot(), "blaze", "fire", "flame", 50, 2);
    // Clearing the process-wide cache forces this launch to load the two animations just written
    // instead of reusing an earlier test's catalogue.
    BootAnimationLoader.setCachedAnimations(null);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The search runs only after the loaded catalogue is cached, so the query works over both
    // served animations.
    waitFor(() -> BootAnimationLoader.getCachedAnimations() != null);
    SearchFragment fragment = tab(activity, 2);

    EditText query = fragment.findView(R.id.quick_return_edittext);
    query.setText("Night");
    // Sends the keyboard's search action. The assertions follow with no looper idle, so the grid
    // is expected to be updated synchronously by this call.
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

    GridView grid = fragment.findView(R.id.observable_grid_view);
    // Exactly one result is expected: aurora, whose tags "stars, night" contain the query.
    assertEquals(1, grid.getAdapter().getCount());
    assertEquals("aurora", ((BootAnimation) grid.getAdapter().getItem(0)).name);
  }
}
