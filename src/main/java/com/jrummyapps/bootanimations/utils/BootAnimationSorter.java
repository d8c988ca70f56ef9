/*
 * Orders a list of animations in place. By default it sorts by popularity. Mode 1 puts animations
 * that fit the screen first, and mode 2 shuffles the list. removeDuplicates drops later entries
 * that share an animationId. The screen size used by mode 1 is read once, when the class loads.
 */
package com.jrummyapps.bootanimations.utils;

import com.jrummyapps.bootanimations.models.BootAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import lib.core.android.util.ScreenUtils;

public class BootAnimationSorter {

    /**
     * Read once at class initialisation, so later changes in screen size are not seen.
     */
    private static final int screenWidth = ScreenUtils.getWidth();
    private static final int screenHeight = ScreenUtils.getHeight();

    /**
     * Sorts by downloadCount highest first, then animationId lowest first, then name ignoring
     * case. For example, 500 downloads sorts before 300. Names are compared only when both ids are
     * equal or both are null.
     */
    private static final Comparator<BootAnimation> POPULARITY_COMPARATOR = new Comparator<BootAnimation>() {
        @Override
        public int compare(BootAnimation a, BootAnimation b) {
            if (a.downloadCount > b.downloadCount) {
                return -1;
            } else if (a.downloadCount < b.downloadCount) {
                return 1;
            } else if (!Objects.equals(a.animationId, b.animationId)) {
                // An entry without an id sorts after those with one.
                return a.animationId == null ? 1 : b.animationId == null ? -1 : a.animationId < b.animationId ? -1 : 1;
            } else {
                return a.name.compareToIgnoreCase(b.name);
            }
        }
    };

    /**
     * Keeps the first entry for each animationId and removes later ones, keeping the list's order.
     * Entries with a null animationId or an id of -1 are never removed and never recorded.
     */
    public static void removeDuplicates(ArrayList<BootAnimation> bootAnimations) {
        Set<Integer> idSet = new HashSet<>();
        Iterator<BootAnimation> iterator = bootAnimations.iterator();
        while (iterator.hasNext()) {
            BootAnimation animation = iterator.next();
            if (animation.animationId != null && animation.id != -1) {
                if (!idSet.contains(animation.animationId)) {
                    idSet.add(animation.animationId);
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Any sortMode other than 1 or 2 falls to the popularity sort.
     */
    public static void sort(ArrayList<BootAnimation> bootAnimations, int sortMode) {
        switch (sortMode) {
            default:
                Collections.sort(bootAnimations, POPULARITY_COMPARATOR);
                break;
            case 1:
                // Sort by size, but also by popularity
                Set<Integer> resolutionSet = new TreeSet<>(Collections.reverseOrder());
                for (BootAnimation bootAnimation : bootAnimations) {
                    resolutionSet.add(bootAnimation.width * bootAnimation.height);
                }

                // Every pass walks this popularity-sorted copy, so each bucket keeps popularity
                // order. The buckets are exact screen size, then same width, then same height,
                // then the rest by pixel count, largest first. On a 1080x1920 screen, 1080x1920
                // comes first, then 1080x1080, then 720x1920, then 1440x2560 before 720x1280.
                ArrayList<BootAnimation> temp = new ArrayList<>(bootAnimations);
                Collections.sort(temp, POPULARITY_COMPARATOR);
                bootAnimations.clear();
                for (BootAnimation bootAnimation : temp) {
                    if (bootAnimation.width == screenWidth && bootAnimation.height == screenHeight) {
                        bootAnimations.add(bootAnimation);
                    }
                }
                for (BootAnimation bootAnimation : temp) {
                    if (bootAnimation.width == screenWidth && !bootAnimations.contains(bootAnimation)) {
                        bootAnimations.add(bootAnimation);
                    }
                }
                for (BootAnimation bootAnimation : temp) {
                    if (bootAnimation.height == screenHeight && !bootAnimations.contains(bootAnimation)) {
                        bootAnimations.add(bootAnimation);
                    }
                }
                // Every animation's pixel count is in the set, so this last pass places every
                // entry not yet added.
                for (int resolution : resolutionSet) {
                    for (BootAnimation bootAnimation : temp) {
                        if (bootAnimation.width * bootAnimation.height == resolution && !bootAnimations.contains(bootAnimation)) {
                            bootAnimations.add(bootAnimation);
                        }
                    }
                }
                break;
            case 2:
                Collections.shuffle(bootAnimations);
                break;
        }
    }

}
