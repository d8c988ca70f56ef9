/*
 * Keeps favourite boot animations as a set of md5 sums in memory, loaded once from
 * SharedPreferences when the singleton is first requested. add and remove change the set under its
 * lock and also flip the flag on the animation and any cached catalogue copy. saveAsync must be
 * called afterwards to persist, and it writes a snapshot on a worker.
 */
package com.jrummyapps.bootanimations.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jrummyapps.bootanimations.models.BootAnimation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import common.core.android.util.AsyncRunner;
import lib.core.android.app.AppContext;

/**
 * The user's favourite boot animations, kept as a persisted set of md5 sums. Safe to read from
 * worker threads.
 */
public class FavoritesManager {

  private static final String PREFS_NAME = "favorites";
  private static final String KEY_FAVORITES = "favorites";

  private static FavoritesManager instance;

  private final Set<String> favorites = new HashSet<>();
  private final SharedPreferences preferences;

  private FavoritesManager() {
    preferences = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // The set from getStringSet is copied, since SharedPreferences doesn't allow changing the one
    // it returns.
    favorites.addAll(preferences.getStringSet(KEY_FAVORITES, new HashSet<String>()));
  }

  public static synchronized FavoritesManager getInstance() {
    if (instance == null) {
      instance = new FavoritesManager();
    }
    return instance;
  }

  public FavoritesManager addFavorite(BootAnimation animation) {
    synchronized (favorites) {
      favorites.add(animation.md5);
    }
    // The flag is set outside the lock, so a reader may see the set change before the animation's
    // flag does.
    setFavoriteFlag(animation, true);
    return this;
  }

  public FavoritesManager removeFavorite(BootAnimation animation) {
    synchronized (favorites) {
      favorites.remove(animation.md5);
    }
    setFavoriteFlag(animation, false);
    return this;
  }

  public boolean isFavorite(BootAnimation animation) {
    synchronized (favorites) {
      return favorites.contains(animation.md5);
    }
  }

  /** The md5 sums of the favourites. */
  public Collection<String> getFavorites() {
    synchronized (favorites) {
      // Returns a copy, so callers can iterate while others add or remove.
      return new ArrayList<>(favorites);
    }
  }

  /** Writes the set off the main thread. */
  public void saveAsync() {
    final Set<String> copy;
    synchronized (favorites) {
      // The snapshot is taken under the lock so the worker writes one consistent set, even if
      // edits follow before it runs.
      copy = new HashSet<>(favorites);
    }
    AsyncRunner.execute(new Runnable() {
      @Override public void run() {
        preferences.edit().putStringSet(KEY_FAVORITES, copy).commit();
      }
    });
  }

  /** Sets the flag on the animation and on the cached catalogue entry with the same md5. */
  private static void setFavoriteFlag(BootAnimation animation, boolean favorite) {
    animation.setFavorite(favorite);
    ArrayList<BootAnimation> cached = BootAnimationLoader.getCachedAnimations();
    if (cached != null) {
      for (BootAnimation item : cached) {
        // Matching by md5 means every animation with the same content shares the favourite state.
        if (TextUtils.equals(item.md5, animation.md5)) {
          item.setFavorite(favorite);
        }
      }
    }
  }

  public static class FavoriteChangedEvent {

    public final BootAnimation animation;

    public FavoriteChangedEvent(BootAnimation animation) {
      this.animation = animation;
    }
  }
}
