/*
 * Tests the Saved tab (position 3) with one served animation. After launching MainActivity the
 * test waits until the tab's grid is visible, takes the single cached animation and fires
 * item-menu actions through BootAnimationMenuListener.onAction. It then checks both the adapter
 * and what was stored. The @Before step resets the FavoritesManager singleton and the stale
 * EventBus fragments, so each test starts with its own empty favourites.
 */
package com.jrummyapps.bootanimations.fragments;

import static com.jrummyapps.bootanimations.fragments.CatalogTests.animation;
import static com.jrummyapps.bootanimations.fragments.CatalogTests.tab;
import static com.jrummyapps.bootanimations.fragments.CatalogTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.jrummyapps.android.downloader.Downloader;
import com.jrummyapps.bootanimations.CatalogServerRule;
import com.jrummyapps.bootanimations.activities.MainActivity;
import com.jrummyapps.bootanimations.listeners.BootAnimationMenuListener;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationLoader;
import com.jrummyapps.bootanimations.utils.FavoritesManager;
import com.valdaza.apps.boot.animations.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;

import core.ext.android.utils.FileUtils;
import lib.core.android.app.AppContext;

@RunWith(RobolectricTestRunner.class)
public class SortedAnimationFragmentTest {

  @Rule public CatalogServerRule server = new CatalogServerRule();
  @Rule public TemporaryFolder downloads = new TemporaryFolder();

  /**
   * Reads the favourites as stored: the string set "favorites" in the private preferences file of
   * the same name. The set is empty when nothing was saved, and it holds md5s, as the assertions
   * check.
   */
  private static Set<String> stored() {
    SharedPreferences prefs = AppContext.getContext().getSharedPreferences("favorites", Context.MODE_PRIVATE);
    return prefs.getStringSet("favorites", Collections.<String>emptySet());
  }

  @Before public void newFavoritesForThisApplication() throws Exception {
    // The manager is a process singleton; an earlier test's one holds that test's preferences.
    Field instance = FavoritesManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    // The field is static, so null is passed as the receiver; clearing it makes the next
    // getInstance build a manager for this test's application.
    instance.set(null, null);
    CatalogTests.forgetEarlierFragments();
  }

  @Test public void aFavouriteAddedThenRemovedComesAndGoesInTheSavedTab() throws Exception {
    animation(server.getRoot(), "aurora", "space", "stars", 5, 1);
    BootAnimationLoader.setCachedAnimations(null);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final SortedAnimationFragment fragment = tab(activity, 3);
    // A visible grid means the tab finished loading; with nothing saved yet, its adapter must be
    // empty.
    waitFor(() -> fragment.gridView.getVisibility() == View.VISIBLE);
    // Only one animation is served, so index 0 is that animation.
    final BootAnimation animation = BootAnimationLoader.getCachedAnimations().get(0);
    assertEquals(0, fragment.adapter.getCount());

    BootAnimationMenuListener.onAction(activity, animation, R.id.action_add_favorite);
    // The adapter must change right after onAction, with no waiting. The stored set is written
    // later, hence the waitFor on stored().
    assertEquals(Collections.singletonList(animation), fragment.adapter.getItems());
    waitFor(() -> stored().contains(animation.md5));

    BootAnimationMenuListener.onAction(activity, animation, R.id.action_remove_favorite);
    assertEquals(0, fragment.adapter.getCount());
    waitFor(() -> !stored().contains(animation.md5));
    // The manager itself must also no longer report the animation as a favourite.
    assertTrue(!FavoritesManager.getInstance().isFavorite(animation));
  }

  @Test public void aDownloadFromTheItemMenuLandsTheZipAndShowsInTheSavedTab() throws Exception {
    animation(server.getRoot(), "comet", "space", "tail", 3, 2);
    // The download directory is set before launch, so the download lands in the temporary folder.
    PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit()
        .putString("bootanimation_download_directory", downloads.getRoot().getPath()).commit();
    BootAnimationLoader.setCachedAnimations(null);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final SortedAnimationFragment fragment = tab(activity, 3);
    waitFor(() -> fragment.gridView.getVisibility() == View.VISIBLE);
    final BootAnimation animation = BootAnimationLoader.getCachedAnimations().get(0);

    BootAnimationMenuListener.onAction(activity, animation, R.id.action_download);
    // Robolectric only records the service start, so the test builds the Downloader from that
    // intent and delivers one start command with flags 0 and start id 1.
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    Robolectric.buildService(Downloader.class, service).create().startCommand(0, 1);

    // The download completes in the background; the Saved tab must then list exactly this
    // animation.
    waitFor(() -> fragment.adapter.getCount() == 1);
    assertEquals(animation, fragment.adapter.getItem(0));
    // Files land at <download dir>/bootanimations/<md5>/bootanimation.zip, and matching the file's
    // md5 shows the served bytes arrived unchanged.
    assertEquals(animation.md5, FileUtils.computeMd5(new File(downloads.getRoot(), "bootanimations/" + animation.md5 + "/bootanimation.zip")));
  }
}
