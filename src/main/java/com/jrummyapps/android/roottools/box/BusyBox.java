/*
 * Singleton UtilityBox for the busybox binary, whose getFunctions() lists its applet names. The
 * set is computed once under the instance lock. The first source is each output line of "<path>
 * --list". If that fails, the usage text printed by the bare binary is parsed instead. Whatever is
 * found, including an empty set after both commands fail, is cached and returned on every later
 * call.
 */
package com.jrummyapps.android.roottools.box;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import lib.common.android.shell.CommandResult;
import lib.common.android.shell.Shell;

import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * BusyBox is a single executable that includes small versions of common Unix utilities in a single
 * small executable.
 */
public class BusyBox extends UtilityBox {

  /**
   * Unparcelling builds a new instance, so a parcelled copy is distinct from getInstance().
   */
  public static final Parcelable.Creator<BusyBox> CREATOR = new Parcelable.Creator<BusyBox>() {
    @Override
    public BusyBox createFromParcel(Parcel parcel) {
      return new BusyBox(parcel);
    }

    @Override
    public BusyBox[] newArray(int size) {
      return new BusyBox[size];
    }
  };
  private static final BusyBox instance = new BusyBox();

  public static BusyBox getInstance() {
    return instance;
  }

  private BusyBox() {
    super("busybox");
  }

  protected BusyBox(Parcel p) {
    super(p);
  }

  @NonNull
  @Override
  @WorkerThread
  public synchronized Set<String> getFunctions() {
    if (functions == null) {
      CommandResult result = Shell.DEFAULT.run(path + " --list");
      if (result.isSuccessful()) {
        // Each output line is taken as one name, and the TreeSet sorts the names and drops
        // duplicates.
        functions = new TreeSet<>(result.output);
      } else {
        functions = new TreeSet<>();
        result = Shell.DEFAULT.run(path);
        if (result.isSuccessful()) {
          boolean functionList = false;
          for (String line : result.output) {
            // Every line up to and including the header line is skipped.
            if (!functionList) {
              //noinspection SpellCheckingInspection
              functionList = line.toLowerCase(Locale.ENGLISH).contains("currently defined functions:");
              continue;
            }

            // For example, the line "  [, [[, ash," yields "[", "[[" and "ash", because split
            // drops the trailing empty piece.
            for (String function : line.split(",")) {
              functions.add(function.trim());
            }
          }
        }
      }
    }
    return functions;
  }
}
