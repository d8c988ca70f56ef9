/*
 * Builds one shell line per command and runs it as root through run, which prepends a /system
 * remount when needed. Paths go through quote so that spaces and quotes in names stay a single
 * argument.
 */
package com.jrummyapps.android.roottools.commands;

import java.io.File;

import lib.common.android.shell.Shell;

/**
 * File commands run as root through {@code su}. When the target lies under /system, /system is
 * remounted read-write first.
 */
public final class FileCommands {

  private FileCommands() {
  }

  /** Copies {@code source} over {@code destination}; true when cp succeeded. */
  public static boolean copyFile(File source, File destination) {
    return run("cp " + quote(source) + " " + quote(destination), destination);
  }

  /** Sets the permission bits, given as an octal string such as "644". */
  public static boolean chmod(String mode, File file) {
    // The mode, user and group go in unquoted, so they must be plain tokens such as "644" or
    // "root".
    return run("chmod " + mode + " " + quote(file), file);
  }

  /** Sets the owner and group by numeric id. */
  public static boolean chown(int uid, int gid, File file) {
    return run("chown " + uid + ":" + gid + " " + quote(file), file);
  }

  /** Sets the owner and group by name, for example "root", "root". */
  public static boolean chownByName(String user, String group, File file) {
    return run("chown " + user + ":" + group + " " + quote(file), file);
  }

  private static boolean run(String command, File target) {
    // Only paths strictly under /system/ trigger the remount; "/system" itself does not match.
    if (target.getAbsolutePath().startsWith("/system/")) {
      // The command runs even if the remount fails (for example when /system is already writable).
      command = "mount -o rw,remount /system; " + command;
    }
    return new Shell("su").run(command).isSuccessful();
  }

  private static String quote(File file) {
    // Wraps the path in single quotes and turns each ' into '\'' (close, escaped quote, reopen);
    // for example, /sdcard/it's.zip becomes '/sdcard/it'\''s.zip'.
    return "'" + file.getAbsolutePath().replace("'", "'\\''") + "'";
  }
}
