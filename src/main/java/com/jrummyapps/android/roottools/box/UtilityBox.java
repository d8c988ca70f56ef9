/*
 * Abstract LocalFile for a multi-call binary, named by a path normalized through PathHelper.
 * Subclasses fill the package-private functions set lazily in getFunctions(), and both
 * hasFunction() and parcelling read it. canExecute() runs the binary once and caches the answer.
 * Parcelling writes the LocalFile state, then the function count (-1 when not yet computed), then
 * the names and the cached flag. The Parcel constructor reads them back in that order.
 */
package com.jrummyapps.android.roottools.box;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import lib.common.android.shell.Shell;
import lib.common.android.util.PathHelper;

import com.jrummyapps.android.files.LocalFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds up a command for a utility executable. Utility executables are "BusyBox", "Toolbox" and "Toybox".
 */
public abstract class UtilityBox extends LocalFile {

  private final Object lock = new Object();
  /**
   * Null means not yet computed. Subclasses assign it inside their synchronized getFunctions().
   */
  Set<String> functions;
  /**
   * Null until canExecute() first runs. It is written to and restored from parcels.
   */
  private Boolean cachedExecutable;

  public UtilityBox(@NonNull String name) {
    super(PathHelper.normalize(name));
  }

  public List<LocalFile> getSymlinks() {
    List<LocalFile> symlinks = new ArrayList<>();
    LocalFile directory = getParentFile();
    if (directory != null && directory.canRead()) {
      LocalFile[] files = directory.listFiles();
      if (files != null) {
        for (LocalFile file : files) {
          // Skips this file itself and keeps entries whose canonical file equals it. A missing
          // parent, an unreadable directory or a null listing all yield an empty list.
          if (!file.equals(this) && file.getCanonicalFile().equals(this)) {
            symlinks.add(file);
          }
        }
      }
    }
    return symlinks;
  }

  @NonNull
  @WorkerThread
  public abstract Set<String> getFunctions();

  @Override
  public boolean canExecute() {
    if (cachedExecutable == null) {
      synchronized (lock) {
        if (cachedExecutable == null) {
          // Unlike a plain permission check, this runs the binary with no arguments, so it blocks
          // on the shell.
          cachedExecutable = exists() && Shell.DEFAULT.run(path).isSuccessful();
        }
      }
    }
    return cachedExecutable;
  }

  public boolean hasFunction(String function) {
    // May run shell commands through getFunctions() on first use.
    return getFunctions().contains(function);
  }

  public String buildCommand(@NonNull String function) {
    // For example, path "/system/bin/toybox" and function "ls" give "/system/bin/toybox ls".
    return String.format("%s %s", path, function);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    if (functions == null) {
      dest.writeInt(-1);
    } else {
      dest.writeInt(functions.size());
      // The count is written before the array because readStringArray fills a pre-sized array
      // whose length must match.
      dest.writeStringArray(functions.toArray(new String[functions.size()]));
    }
    dest.writeValue(cachedExecutable);
  }

  protected UtilityBox(Parcel p) {
    super(p);
    int size = p.readInt();
    if (size != -1) {
      String[] array = new String[size];
      p.readStringArray(array);
      functions = new TreeSet<>(Arrays.asList(array));
    }
    cachedExecutable = (Boolean) p.readValue(Boolean.class.getClassLoader());
  }
}
