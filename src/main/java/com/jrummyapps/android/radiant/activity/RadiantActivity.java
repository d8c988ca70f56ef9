/*
 * Base Activity that lazily builds one ActivityDelegate and one WrappedResources, both from
 * getConfig(), and routes its work through them. attachBaseContext wraps the incoming context
 * through the delegate, so the delegate exists before onCreate. Later lifecycle callbacks are
 * forwarded to the same instance. The delegate sees onCreate before the framework does, but sees
 * onStart, onResume and onPostCreate only after the framework has handled them.
 */
package com.jrummyapps.android.radiant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import lib.common.android.theme.ImageRequestManager;
import lib.common.android.theme.WrappedResources;
import lib.common.android.theme.delegate.ActivityDelegate;

public abstract class RadiantActivity extends Activity implements ConfigProvider {

  private ActivityDelegate delegate;
  private WrappedResources wrappedResources;

  @NonNull
  public ActivityDelegate getDelegate() {
    if (delegate == null) {
      // This runs as early as attachBaseContext, so a subclass's getThemeStyleRes() and
      // getConfig() must not depend on state set in onCreate or later.
      delegate = ActivityDelegate.create(this, getConfig(), getThemeStyleRes());
    }
    return delegate;
  }

  @StyleRes
  public abstract int getThemeStyleRes();

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(
        getDelegate()
            .wrapContext(newBase)
    );
  }

  public <T extends View> T findView(@IdRes int id) {
    // The type is inferred from the assignment target, and a mismatch fails with
    // ClassCastException at the caller.
    return findViewById(id);
  }

  @Override
  public Resources getResources() {
    if (wrappedResources == null) {
      // The first super.getResources() result is wrapped here and kept for the activity's
      // lifetime.
      wrappedResources = new WrappedResources(getConfig(), super.getResources());
    }
    return wrappedResources;
  }

  @NonNull
  @Override
  public ImageRequestManager getConfig() {
    // Returns the shared singleton. An override supplies another instance, and both the delegate
    // and the resource wrapper then use it.
    return ImageRequestManager.getInstance();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Called before super.onCreate, so whatever the delegate sets up is already in place when the
    // framework's onCreate runs.
    getDelegate().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getDelegate().onCreateOptionsMenu(menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    getDelegate().onPostCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    getDelegate().onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    getDelegate().onStart();
  }
}
