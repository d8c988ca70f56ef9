/*
 * Pins the order that BootAnimationSorter.sort produces in two modes, and the deduplication done
 * by removeDuplicates, on animations built in memory. Sizes are compared against the Robolectric
 * screen size from ScreenUtils, so the fixtures are defined relative to w and h rather than as
 * fixed numbers.
 */
package com.jrummyapps.bootanimations.utils;

import static org.junit.Assert.assertEquals;

import com.jrummyapps.bootanimations.models.BootAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import lib.core.android.util.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class BootAnimationSorterTest {

  /**
   * Sets only the fields these tests vary: row id, animationId, name, size and downloadCount.
   */
  private static BootAnimation animation(long id, int animationId, String name, int width, int height, long downloads) {
    BootAnimation a = new BootAnimation();
    a.id = id;
    a.animationId = animationId;
    a.name = name;
    a.width = width;
    a.height = height;
    a.downloadCount = downloads;
    return a;
  }

  /**
   * Joins the names with single spaces so that one assertEquals checks the whole order. trim drops
   * the trailing space, and an empty list gives an empty string.
   */
  private static String names(ArrayList<BootAnimation> list) {
    StringBuilder s = new StringBuilder();
    for (BootAnimation a : list) {
      s.append(a.name).append(' ');
    }
    return s.toString().trim();
  }

  @Test public void sortsByScreenSizeThenPopularity() {
    int w = ScreenUtils.getWidth();
    int h = ScreenUtils.getHeight();
    ArrayList<BootAnimation> list = new ArrayList<>(Arrays.asList(
        animation(1, 1, "small", 10, 10, 900),
        animation(2, 2, "exact-less", w, h, 5),
        animation(3, 3, "big", 4000, 4000, 1),
        animation(4, 4, "exact-more", w, h, 50),
        animation(5, 5, "same-width", w, 1, 700),
        animation(6, 6, "same-height", 1, h, 800)));

    // Mode 1 expects the exact screen size first, with more downloads breaking that tie (50 before
    // 5). A matching width comes next, ahead of a matching height even though 700 is fewer than
    // 800. The oversized entry follows, then the tiny one.
    BootAnimationSorter.sort(list, 1);
    assertEquals("exact-more exact-less same-width same-height big small", names(list));

    // Mode 0 expects plain download order, highest first: 900, 800, 700, 50, 5, 1.
    BootAnimationSorter.sort(list, 0);
    assertEquals("small same-height same-width exact-more exact-less big", names(list));
  }

  @Test public void popularityTiesFallBackToIdThenName() {
    ArrayList<BootAnimation> list = new ArrayList<>(Arrays.asList(
        animation(1, 9, "b", 1, 1, 3),
        animation(2, 9, "A", 1, 1, 3),
        animation(3, 2, "c", 1, 1, 3),
        animation(4, 0, "a", 1, 1, 3)));
    // Set after construction because the helper takes an int; a null animationId must still sort
    // without throwing.
    list.get(3).animationId = null;
    BootAnimationSorter.sort(list, 0);
    // All downloads tie at 3, so the order follows animationId ascending (2, then the two 9s, then
    // null last). Between the two 9s, name decides: "A" before "b". The row ids 1 and 2 would give
    // the opposite order, so they are not the key.
    assertEquals("c A b a", names(list));
  }

  @Test public void removesDuplicateAnimationIds() {
    ArrayList<BootAnimation> list = new ArrayList<>(Arrays.asList(
        animation(1, 7, "first", 1, 1, 0),
        animation(2, 7, "again", 1, 1, 0),
        animation(3, 8, "other", 1, 1, 0)));
    // Of the two entries with animationId 7, the first in list order stays and the later one is
    // dropped. The remaining order is unchanged.
    BootAnimationSorter.removeDuplicates(list);
    assertEquals("first other", names(list));
  }
}
