/*
 * Looks up each child view of one row at most once while the lookup finds it. The holder is kept
 * reachable as the row's tag, so a recycled row reuses the same holder and cache.
 */
package app.common.core.views;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A list row holder that caches the row's child views by id. It stores itself as the row's tag,
 * so a recycled row gives it back through {@code (ViewHolder) view.getTag()}.
 */
public class ViewHolder {

  private final SparseArray<View> views = new SparseArray<>();
  private final View view;

  public ViewHolder(View view) {
    this.view = view;
    // Replaces any tag the row already had.
    view.setTag(this);
  }

  /** The child view with the given id, looked up once and then cached. */
  public View find(int id) {
    View child = views.get(id);
    // A miss also stores null, but get returns null for it again, so an id that isn't found is
    // searched for again on each call.
    if (child == null) {
      child = view.findViewById(id);
      views.put(id, child);
    }
    return child;
  }

  public ImageView findImage(int id) {
    return (ImageView) find(id);
  }

  public void setText(int id, CharSequence text) {
    ((TextView) find(id)).setText(text);
  }
}
