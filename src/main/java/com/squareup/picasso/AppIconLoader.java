/*
 * Turns an installed app's launcher icon into an ARGB_8888 bitmap. It prefers the icon drawable at
 * the extra-extra-extra-high density and falls back to the package manager's standard icon.
 * Callers obtain a loader through with(context) and then call getFullResIcon with a package name.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * The app's own helper that loads an installed app's launcher icon at the highest density, as a
 * bitmap for a notification's large icon.
 */
public class AppIconLoader {

  private final Context context;

  private AppIconLoader(Context context) {
    // Holds the application context, so the loader does not keep the passed activity alive.
    this.context = context.getApplicationContext();
  }

  public static AppIconLoader with(Context context) {
    return new AppIconLoader(context);
  }

  public Bitmap getFullResIcon(String packageName) throws PackageManager.NameNotFoundException {
    PackageManager pm = context.getPackageManager();
    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
    Drawable icon = null;
    // An icon id of 0 means the app declares no icon resource, so the density lookup is skipped
    // and the fallback below is used.
    if (info.icon != 0) {
      icon = pm.getResourcesForApplication(info).getDrawableForDensity(info.icon, DisplayMetrics.DENSITY_XXXHIGH, null);
    }
    if (icon == null) {
      icon = pm.getApplicationIcon(info);
    }
    // A drawable with no intrinsic size reports -1; clamping to 1 keeps createBitmap from being
    // given a zero or negative size.
    int width = Math.max(1, icon.getIntrinsicWidth());
    int height = Math.max(1, icon.getIntrinsicHeight());
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    icon.setBounds(0, 0, width, height);
    icon.draw(new Canvas(bitmap));
    return bitmap;
  }
}
