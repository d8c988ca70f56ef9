/*
 * Builds a floating actions menu in code with two buttons, expands it through its main button,
 * collapses it twice, and checks visibility and the listener calls.
 */
package com.jrummyapps.android.widget.fab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingActionsMenuTest {

  @Test public void mainButtonExpandsAndCollapseHidesTheButtons() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FloatingActionsMenu menu = new FloatingActionsMenu(activity, null);
    FloatingActionButton gif = new FloatingActionButton(activity);
    FloatingActionButton edit = new FloatingActionButton(activity);
    menu.addView(gif);
    menu.addView(edit);
    // Called by hand because the menu is not inflated from XML, and the test then treats the last
    // child as the main button.
    menu.onFinishInflate();
    // The menu must be attached to the window for isShown to report true.
    activity.setContentView(menu);
    final List<String> calls = new ArrayList<>();
    menu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
      @Override public void showFabMenu() {
        calls.add("show");
      }

      @Override public void hideFabMenu() {
        calls.add("hide");
      }
    });
    assertFalse(gif.isShown());

    menu.getChildAt(menu.getChildCount() - 1).performClick();
    assertTrue(gif.isShown());
    assertTrue(edit.isShown());

    menu.collapse();
    // The second collapse on an already collapsed menu must not call hideFabMenu again, which the
    // exact call list checks.
    menu.collapse();
    assertEquals(View.GONE, gif.getVisibility());
    assertEquals(View.GONE, edit.getVisibility());
    assertEquals(List.of("show", "hide"), calls);
  }
}
