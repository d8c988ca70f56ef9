package com.jrummyapps.bootanimations.fragments;

import static com.jrummyapps.bootanimations.fragments.CatalogTests.animation;
import static com.jrummyapps.bootanimations.fragments.CatalogTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.listeners.BootAnimationMenuListener;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationLoader;
import com.jrummyapps.bootanimations.utils.FavoritesManager;
import com.valdaza.apps.boot.animations.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;

import lib.core.android.app.AppContext;

@RunWith(RobolectricTestRunner.class)
public class SortedAnimationFragmentTest {

  @Rule public CatalogServerRule server = new CatalogServerRule();

  private static Set<String> stored() {
    SharedPreferences prefs = AppContext.getContext().getSharedPreferences("favorites", Context.MODE_PRIVATE);
    return prefs.getStringSet("favorites", Collections.<String>emptySet());
  }

  @Before public void newFavoritesForThisApplication() throws Exception {
    // The manager is a process singleton; an earlier test's one holds that test's preferences.
    Field instance = FavoritesManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  @Test public void aFavouriteAddedThenRemovedComesAndGoesInTheSavedTab() throws Exception {
    animation(server.getRoot(), "aurora", "space", "stars", 5, 1);
    BootAnimationLoader.setCachedAnimations(null);
    FragmentHostActivity activity = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
    final SortedAnimationFragment fragment = SortedAnimationFragment.newInstance2(1);
    activity.show(fragment);
    BootAnimationLoader.load();
    waitFor(() -> fragment.gridView.getVisibility() == View.VISIBLE);
    final BootAnimation animation = BootAnimationLoader.getCachedAnimations().get(0);
    assertEquals(0, fragment.adapter.getCount());

    BootAnimationMenuListener.onAction(activity, animation, R.id.action_add_favorite);
    assertEquals(Collections.singletonList(animation), fragment.adapter.getItems());
    waitFor(() -> stored().contains(animation.md5));

    BootAnimationMenuListener.onAction(activity, animation, R.id.action_remove_favorite);
    assertEquals(0, fragment.adapter.getCount());
    waitFor(() -> !stored().contains(animation.md5));
    assertTrue(!FavoritesManager.getInstance().isFavorite(animation));
  }
}
