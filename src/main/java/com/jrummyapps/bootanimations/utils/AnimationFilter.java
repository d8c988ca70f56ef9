/*
 * Holds the one filter every list applies: filter drops animations outside the chosen categories
 * or resolution, and getWidth and getHeight parse the resolution back into numbers. Callers set
 * the public fields directly and reset clears both.
 */
package com.jrummyapps.bootanimations.utils;

import com.jrummyapps.bootanimations.models.BootAnimation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The filter the user picks in the filter dialog, shared by every list tab: the categories to show
 * (null shows all) and one resolution as "width x height" (null shows all).
 */
public class AnimationFilter {

  private static final AnimationFilter INSTANCE = new AnimationFilter();

  public String[] categories;
  public String resolution;

  public static AnimationFilter getInstance() {
    return INSTANCE;
  }

  public void reset() {
    categories = null;
    resolution = null;
  }

  /** Removes, in place, the animations the filter leaves out. */
  public void filter(ArrayList<BootAnimation> animations) {
    Iterator<BootAnimation> iterator = animations.iterator();
    while (iterator.hasNext()) {
      BootAnimation animation = iterator.next();
      // The category check comes first; the resolution must equal getDimensions exactly, spacing
      // included.
      if (categories != null && !Arrays.asList(categories).contains(animation.category)) {
        iterator.remove();
      } else if (resolution != null && !resolution.equals(animation.getDimensions())) {
        iterator.remove();
      }
    }
  }

  /** The resolution's width, 0 when no resolution is set. */
  public int getWidth() {
    return getSize(0);
  }

  /** The resolution's height, 0 when no resolution is set. */
  public int getHeight() {
    return getSize(1);
  }

  private int getSize(int index) {
    if (resolution == null) {
      return 0;
    }
    // Splits on " x ", so "1080 x 1920" gives 1080 and 1920; a string in any other form makes this
    // throw.
    return Integer.parseInt(resolution.split(" x ")[index].trim());
  }
}
