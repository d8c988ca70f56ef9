/*
 * Singleton UtilityBox for the toybox binary. getFunctions() runs the bare binary once under the
 * instance lock and caches the whitespace-separated words it prints as a sorted set. If the
 * command fails, it caches an empty set.
 */
package com.jrummyapps.android.roottools.box;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import lib.common.android.shell.CommandResult;
import lib.common.android.shell.Shell;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class ToyBox extends UtilityBox {

  /**
   * Unparcelling yields a new instance separate from the singleton, carrying any cached functions.
   */
  public static final Parcelable.Creator<ToyBox> CREATOR = new Parcelable.Creator<ToyBox>() {
    @Override
    public ToyBox createFromParcel(Parcel parcel) {
      return new ToyBox(parcel);
    }

    @Override
    public ToyBox[] newArray(int size) {
      return new ToyBox[size];
    }
  };
  private static final ToyBox instance = new ToyBox();

  /**
   * Get the instance of the ToyBox
   *
   * @return the instance of the ToyBox
   */
  public static ToyBox getInstance() {
    return instance;
  }

  private ToyBox() {
    super("toybox");
  }

  protected ToyBox(Parcel p) {
    super(p);
  }

  @NonNull
  @Override
  @WorkerThread
  public synchronized Set<String> getFunctions() {
    if (functions == null) {
      functions = new TreeSet<>();
      CommandResult result = Shell.DEFAULT.run(path);
      if (result.isSuccessful()) {
        for (String line : result.output) {
          // For example, the output line "base64 basename cat" adds three names.
          Collections.addAll(functions, line.split("\\s+"));
        }
      }
    }
    return functions;
  }
}
