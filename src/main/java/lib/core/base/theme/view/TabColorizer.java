/*
 * Applies three colours to an activity on demand: the action bar background, the window's status
 * bar, and the overscroll edges of every list and scroll view found by walking the content view
 * tree. Each setter acts once on the views present when it is called, so views added later keep
 * their old colours until a setter runs again.
 */
package lib.core.base.theme.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EdgeEffect;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import lib.core.android.util.ReflectionUtils;

/**
 * Recolours an activity's bars while its tabs scroll: the primary colour paints the action bar,
 * the secondary one the status bar, and the edge colour the overscroll edges of the scrolling
 * views in the content.
 */
public class TabColorizer {

  private final Activity activity;

  public TabColorizer(Activity activity) {
    this.activity = activity;
  }

  public void setPrimary(int color) {
    ColorDrawable background = new ColorDrawable(color);
    // The AppCompat support bar is checked first, and an activity with neither kind of bar is left
    // unchanged.
    if (activity instanceof AppCompatActivity) {
      ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
      if (actionBar != null) {
        actionBar.setBackgroundDrawable(background);
      }
    } else if (activity.getActionBar() != null) {
      activity.getActionBar().setBackgroundDrawable(background);
    }
  }

  public void setSecondary(int color) {
    // Window.setStatusBarColor exists only from API 21 on.
    activity.getWindow().setStatusBarColor(color);
  }

  public void setEdgeColor(int color) {
    setEdgeColor(activity.findViewById(android.R.id.content), color);
  }

  private static void setEdgeColor(View view, int color) {
    // From API 29 the public setters are used, and below that the top and bottom glow fields are
    // set through reflection.
    if (view instanceof AbsListView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ((AbsListView) view).setEdgeEffectColor(color);
    } else if (view instanceof ScrollView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ((ScrollView) view).setEdgeEffectColor(color);
    } else if (view instanceof AbsListView || view instanceof ScrollView) {
      setEdgeColor(view, "mEdgeGlowTop", color);
      setEdgeColor(view, "mEdgeGlowBottom", color);
    }
    // Matched views are still descended into, since a list is itself a ViewGroup, so scrolling
    // views nested inside its items are coloured too.
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        setEdgeColor(group.getChildAt(i), color);
      }
    }
  }

  private static void setEdgeColor(View view, String field, int color) {
    try {
      // The catch covers any exception, so a null field value or one that is not an EdgeEffect is
      // skipped the same way.
      ViewUtils.setEdgeColor((EdgeEffect) ReflectionUtils.getField(view, field), color);
    } catch (Exception ignored) {
      // A platform without the field keeps its own edge colour.
    }
  }
}
