/*
 * Supplies the non-null ImageRequestManager that each implementing activity hands to its delegate
 * and wrapped resources.
 */
package com.jrummyapps.android.radiant.activity;

import androidx.annotation.NonNull;

import lib.common.android.theme.ImageRequestManager;

public interface ConfigProvider {

  @NonNull
  ImageRequestManager getConfig();
}
