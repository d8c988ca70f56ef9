/*
 * Subclasses Resources so it can stand in wherever a Resources is expected, sharing the base's
 * class loader and implementation object. Every overridden lookup is handed to the base object, so
 * any overrides of the base's own class still apply. Methods that aren't overridden run the
 * inherited code against the shared implementation.
 */
package lib.common.android.theme;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * The resources a Radiant activity serves: a Resources over the base's implementation that hands
 * its lookups on to the base resources, so they follow the base's configuration.
 */
public class WrappedResources extends Resources {

  /**
   * Target of every overridden lookup; held for the life of this object.
   */
  private final Resources base;

  public WrappedResources(ImageRequestManager config, Resources base) {
    // The base's class loader and implementation, so platform drawables and views inflate through
    // this object as they do through the base.
    super(base.getClassLoader());
    // Has to come after the super call. Sharing the implementation lets inherited methods such as
    // getIdentifier read the same resource tables as the base.
    setImpl(base.getImpl());
    this.base = base;
  }

  @Override
  public CharSequence getText(int id) throws NotFoundException {
    return base.getText(id);
  }

  @Override
  public String getString(int id) throws NotFoundException {
    return base.getString(id);
  }

  @Override
  public String getString(int id, Object... formatArgs) throws NotFoundException {
    return base.getString(id, formatArgs);
  }

  @Override
  public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
    return base.getQuantityString(id, quantity, formatArgs);
  }

  @Override
  public int getColor(int id, Theme theme) throws NotFoundException {
    // Colour, state-list and drawable lookups pass the caller's theme along, so themed attributes
    // resolve the same way as through the base.
    return base.getColor(id, theme);
  }

  @Override
  public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
    return base.getColorStateList(id, theme);
  }

  @Override
  public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
    return base.getDrawable(id, theme);
  }

  @Override
  public float getDimension(int id) throws NotFoundException {
    return base.getDimension(id);
  }

  @Override
  public int getDimensionPixelSize(int id) throws NotFoundException {
    return base.getDimensionPixelSize(id);
  }

  @Override
  public int getDimensionPixelOffset(int id) throws NotFoundException {
    return base.getDimensionPixelOffset(id);
  }

  @Override
  public boolean getBoolean(int id) throws NotFoundException {
    return base.getBoolean(id);
  }

  @Override
  public int getInteger(int id) throws NotFoundException {
    return base.getInteger(id);
  }

  @Override
  public XmlResourceParser getLayout(int id) throws NotFoundException {
    return base.getLayout(id);
  }

  @Override
  public DisplayMetrics getDisplayMetrics() {
    // Metrics and configuration come from the base on each call, so an update applied to the base
    // shows here too.
    return base.getDisplayMetrics();
  }

  @Override
  public Configuration getConfiguration() {
    return base.getConfiguration();
  }
}
