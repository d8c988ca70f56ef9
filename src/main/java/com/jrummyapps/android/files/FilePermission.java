/*
 * Value object for a stat result whose fields are final and set once; mode, owner and group have
 * the types FileCommands.chmod and chown take.
 */
package com.jrummyapps.android.files;

/**
 * A file's permission bits and ownership, as read by {@link LocalFile#getPermission()}.
 */
public class FilePermission {

  /** The permission bits as an octal string, for example "644" or "4755". */
  public final String mode;
  /** The numeric user id of the owner. */
  public final int owner;
  /** The numeric group id. */
  public final int group;

  public FilePermission(String mode, int owner, int group) {
    this.mode = mode;
    this.owner = owner;
    this.group = group;
  }
}
