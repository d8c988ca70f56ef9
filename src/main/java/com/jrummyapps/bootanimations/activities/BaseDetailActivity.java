package com.jrummyapps.bootanimations.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that show one boot animation, passed as {@link #EXTRA_BOOT_ANIMATION}.
 */
public abstract class BaseDetailActivity extends AppCompatActivity {

  public static final String EXTRA_BOOT_ANIMATION = "com.jrummyapps.bootanimations.EXTRA_BOOT_ANIMATION";
}
