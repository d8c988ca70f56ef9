/*
 * Starts the details activity for one boot animation, passing it as an intent extra; the listener
 * keeps the animation it was built with.
 */
package com.jrummyapps.bootanimations.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jrummyapps.bootanimations.activities.BaseDetailActivity;
import com.jrummyapps.bootanimations.activities.DetailsActivity;
import com.jrummyapps.bootanimations.models.BootAnimation;

/**
 * Opens the details screen of the boot animation of a grid item.
 */
public class BootAnimationClickListener implements View.OnClickListener {

  private final BootAnimation animation;

  public BootAnimationClickListener(BootAnimation animation) {
    this.animation = animation;
  }

  @Override public void onClick(View v) {
    // The view's context must be an Activity, otherwise this cast throws.
    Activity activity = (Activity) v.getContext();
    Intent intent = new Intent(activity, DetailsActivity.class);
    intent.putExtra(BaseDetailActivity.EXTRA_BOOT_ANIMATION, animation);
    activity.startActivity(intent);
  }
}
