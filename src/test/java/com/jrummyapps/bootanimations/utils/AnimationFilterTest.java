/*
 * Tests the AnimationFilter singleton, which trims a list in place by category and by a "width x
 * height" resolution string. The instance is shared, so reset runs after every test to keep one
 * test's settings out of the next.
 */
package com.jrummyapps.bootanimations.utils;

import static org.junit.Assert.assertEquals;

import com.jrummyapps.bootanimations.models.BootAnimation;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class AnimationFilterTest {

  private static BootAnimation animation(String name, String category, int width, int height) {
    BootAnimation a = new BootAnimation();
    a.name = name;
    a.category = category;
    a.width = width;
    a.height = height;
    return a;
  }

  @After public void reset() {
    AnimationFilter.getInstance().reset();
  }

  @Test public void keepsOnlyChosenCategoriesAndResolution() {
    ArrayList<BootAnimation> list = new ArrayList<>(Arrays.asList(
        animation("a", "Android", 1080, 1920),
        animation("b", "Games", 1080, 1920),
        animation("c", "Android", 720, 1280),
        animation("d", "Logos", 1080, 1920)));
    AnimationFilter filter = AnimationFilter.getInstance();
    filter.categories = new String[] {"Android", "Logos"};
    filter.resolution = "1080 x 1920";

    // Filters in place. b fails the category check and c fails the resolution check, leaving a and
    // d in their original order.
    filter.filter(list);

    assertEquals(2, list.size());
    assertEquals("a", list.get(0).name);
    assertEquals("d", list.get(1).name);
    // Width and height are parsed from the resolution string: "1080 x 1920" gives 1080 and 1920.
    assertEquals(1080, filter.getWidth());
    assertEquals(1920, filter.getHeight());
  }

  @Test public void resetShowsEverything() {
    AnimationFilter filter = AnimationFilter.getInstance();
    filter.categories = new String[] {"Games"};
    filter.resolution = "1 x 1";
    // After reset the width reads 0, and the 1080 by 1920 item survives even though "1 x 1" was
    // set before.
    filter.reset();
    ArrayList<BootAnimation> list = new ArrayList<>(Arrays.asList(animation("a", "Android", 1080, 1920)));

    filter.filter(list);

    assertEquals(1, list.size());
    assertEquals(0, filter.getWidth());
  }
}
