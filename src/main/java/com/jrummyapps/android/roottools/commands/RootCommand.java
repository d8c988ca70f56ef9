/*
 * Each constant holds a fixed shell line that execute runs in a new su shell; nothing is kept
 * between calls.
 */
package com.jrummyapps.android.roottools.commands;

import lib.common.android.shell.CommandResult;
import lib.common.android.shell.Shell;

/**
 * Power commands run as root through {@code su}: reboot, soft reboot (zygote restart), reboot to
 * recovery and to the bootloader. Call {@link #execute()} off the main thread.
 */
public enum RootCommand {
  REBOOT_SYSTEM("reboot"),
  /**
   * Restarting zygote through the ctl.restart property restarts the framework without a kernel
   * reboot.
   */
  RESTART_ZYGOTE("setprop ctl.restart zygote"),
  REBOOT_RECOVERY("reboot recovery"),
  REBOOT_BOOTLOADER("reboot bootloader");

  private final String command;

  RootCommand(String command) {
    this.command = command;
  }

  public CommandResult execute() {
    return new Shell("su").run(command);
  }
}
