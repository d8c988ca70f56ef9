package com.squareup.picasso;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the app-icon loader the app calls under Picasso's package (it is not part of
 * Picasso): gives an installed app's icon as a bitmap.
 */
public final class AppIconLoader {

  private final Context context;

  private AppIconLoader(Context context) {
    this.context = context;
  }

  public static AppIconLoader with(Context context) {
    return new AppIconLoader(context.getApplicationContext());
  }

  /** The icon of the package, drawn at its full size. */
  public Bitmap getFullResIcon(String packageName) throws PackageManager.NameNotFoundException {
    Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
    if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
      return ((BitmapDrawable) icon).getBitmap();
    }
    int width = Math.max(1, icon.getIntrinsicWidth());
    int height = Math.max(1, icon.getIntrinsicHeight());
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    icon.setBounds(0, 0, width, height);
    icon.draw(new Canvas(bitmap));
    return bitmap;
  }
}
