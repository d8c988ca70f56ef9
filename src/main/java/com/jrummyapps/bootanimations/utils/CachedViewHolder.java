package com.jrummyapps.bootanimations.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An Android {@link RecyclerView.ViewHolder} that caches found views.
 */
public class CachedViewHolder extends RecyclerView.ViewHolder {

    /**
     * Found views keyed by view ID, so each ID is searched in itemView at most once while it is
     * found.
     */
    private final SparseArray<View> views;

    public CachedViewHolder(@NonNull View view) {
        super(view);
        views = new SparseArray<>();
    }

    /**
     * Finds the view with the given ID in {@linkplain #itemView} and returns it.
     * The view is cached so subsequent calls for the same view are faster.
     *
     * @param viewId The ID of the view to find
     * @param <T>    The view class that is to be returned
     * @return The view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int viewId) {
        View view = views.get(viewId);
        // A null result is stored too, but get returns null for it, so an ID missing from itemView
        // is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked: a wrong T surfaces as a ClassCastException at the caller's assignment, not
        // here.
        return (T) view;
    }

    /**
     * Sets the text for the {@link TextView} with the given ID from a string resource
     *
     * @param viewId     The ID of the view to set text
     * @param stringResId this resource identifier should be used as the text to be displayed
     * @return The view
     * @see TextView#setText(int)
     */
    public TextView setTextResource(@IdRes int viewId, @StringRes int stringResId) {
        TextView textView = findTextView(viewId);
        textView.setText(stringResId);
        return textView;
    }

    /**
     * Sets the text for the {@link TextView} with the given ID
     *
     * @param viewId The ID of the view to set text
     * @param text   The text to set
     * @return The view
     * @see TextView#setText(CharSequence)
     */
    public TextView setText(@IdRes int viewId, CharSequence text) {
        TextView textView = findTextView(viewId);
        textView.setText(text);
        return textView;
    }

    /**
     * Gets the {@link TextView} with the given ID from {@linkplain #itemView}
     *
     * @param viewId The ID of the text view to get
     * @return The text view
     */
    public TextView findTextView(@IdRes int viewId) {
        // Throws ClassCastException if the view is not a TextView; an absent ID returns null,
        // which makes setText and setTextResource throw.
        return (TextView) findView(viewId);
    }
}
