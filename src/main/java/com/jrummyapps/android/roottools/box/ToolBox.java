/*
 * Singleton UtilityBox for the toolbox binary that lists its functions without running it.
 * getFunctions() takes the names of sibling files that getSymlinks() finds pointing at this
 * binary. The sorted set is built once under the instance lock and then cached.
 */
package com.jrummyapps.android.roottools.box;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.jrummyapps.android.files.LocalFile;

import java.util.Set;
import java.util.TreeSet;

/**
 * ToolBox is a single executable that acts as the multiplexor for many other binaries of the same name.
 */
public class ToolBox extends UtilityBox {

  /**
   * Unparcelling creates a separate instance rather than returning the singleton.
   */
  public static final Parcelable.Creator<ToolBox> CREATOR = new Parcelable.Creator<ToolBox>() {
    @Override
    public ToolBox createFromParcel(Parcel parcel) {
      return new ToolBox(parcel);
    }

    @Override
    public ToolBox[] newArray(int size) {
      return new ToolBox[size];
    }
  };
  private static final ToolBox instance = new ToolBox();

  public static ToolBox getInstance() {
    return instance;
  }

  private ToolBox() {
    super("toolbox");
  }

  protected ToolBox(Parcel p) {
    super(p);
  }

  @NonNull
  @Override
  @WorkerThread
  public synchronized Set<String> getFunctions() {
    if (functions == null) {
      functions = new TreeSet<>();
      for (LocalFile file : getSymlinks()) {
        // For example, a sibling named "ls" that resolves to this box adds "ls". If no siblings
        // are found, the cached set stays empty.
        functions.add(file.name);
      }
    }
    return functions;
  }
}
