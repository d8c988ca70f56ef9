/*
 * Extends File so it can be parceled by its path alone and so the navigation methods return
 * LocalFile instead of File. path and name are computed once in each constructor. The Parcel form,
 * written by writeToParcel and read back through CREATOR and the Parcel constructor, holds only
 * the absolute path.
 */
package com.jrummyapps.android.files;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * A {@link File} that can travel in a Parcel and whose related files (parent, children, canonical
 * file) are LocalFiles too. {@link #path} is the absolute path and {@link #name} the file name.
 */
public class LocalFile extends File implements Parcelable {

  public final String path;
  public final String name;

  public LocalFile(String pathname) {
    super(pathname);
    // path is absolute even when the pathname is relative, resolved against the current working
    // directory at construction.
    path = getAbsolutePath();
    name = getName();
  }

  public LocalFile(File file) {
    this(file.getPath());
  }

  public LocalFile(String parent, String child) {
    super(parent, child);
    path = getAbsolutePath();
    name = getName();
  }

  public LocalFile(File parent, String child) {
    super(parent, child);
    path = getAbsolutePath();
    name = getName();
  }

  /**
   * Reads what {@link #writeToParcel} writes: the path only. Subclasses read their own fields after
   * calling this.
   */
  protected LocalFile(Parcel in) {
    // The parceled string is already absolute, so the rebuilt file has the same path as the one
    // written.
    this(in.readString());
  }

  @Override
  public LocalFile getParentFile() {
    String parent = getParent();
    // getParent is null at the root or for a single-segment relative name, so the chain ends
    // there.
    return parent == null ? null : new LocalFile(parent);
  }

  /**
   * Returns null when this is not a directory or cannot be read.
   */
  @Override
  public LocalFile[] listFiles() {
    // list() gives null for a non-directory or on an I/O error; an empty directory gives a
    // zero-length array instead.
    String[] names = list();
    if (names == null) {
      return null;
    }
    LocalFile[] files = new LocalFile[names.length];
    for (int i = 0; i < names.length; i++) {
      // Each child is built from this file plus its name, so children of a relative LocalFile keep
      // relative File paths.
      files[i] = new LocalFile(this, names[i]);
    }
    return files;
  }

  /**
   * Resolves symbolic links and "." or ".." segments. When the path can't be resolved the absolute
   * file is returned instead.
   */
  @Override
  public LocalFile getCanonicalFile() {
    try {
      return new LocalFile(getCanonicalPath());
    } catch (IOException e) {
      // The fallback leaves links unresolved but is still absolute.
      return new LocalFile(path);
    }
  }

  /**
   * Reads the file's mode bits and numeric owner and group.
   *
   * @throws IOException if the file can't be stat'ed, for example because it does not exist.
   */
  public FilePermission getPermission() throws IOException {
    // Reads the unix attribute view; on a file system without it readAttributes throws
    // UnsupportedOperationException.
    Map<String, Object> stat = Files.readAttributes(toPath(), "unix:mode,uid,gid");
    // Masking with 07777 keeps the permission, setuid, setgid and sticky bits and drops the
    // file-type bits; for a regular file with mode 0100644 this yields "644".
    return new FilePermission(Integer.toOctalString((Integer) stat.get("mode") & 07777),
        (Integer) stat.get("uid"), (Integer) stat.get("gid"));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the path is written; a subclass that adds fields must write them after calling this.
    dest.writeString(path);
  }

  public static final Creator<LocalFile> CREATOR = new Creator<LocalFile>() {
    @Override
    public LocalFile createFromParcel(Parcel source) {
      return new LocalFile(source);
    }

    @Override
    public LocalFile[] newArray(int size) {
      return new LocalFile[size];
    }
  };
}
