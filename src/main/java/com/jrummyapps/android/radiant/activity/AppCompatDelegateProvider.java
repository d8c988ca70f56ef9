/*
 * Lets code reach an activity's AppCompatDelegate through this interface, whatever the activity's
 * base class.
 */
package com.jrummyapps.android.radiant.activity;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Gives the AppCompatDelegate an activity that does not extend AppCompatActivity drives by hand.
 */
public interface AppCompatDelegateProvider {

  AppCompatDelegate getAppCompatDelegate();
}
