/*
 * Runs the chosen restart action on a new thread, so the root commands never block the caller's
 * thread. The first four modes use the root command constants, and the last two run su shell
 * commands directly.
 */
package com.valdaza.power;

import com.jrummyapps.android.roottools.commands.RootCommand;

import lib.common.android.shell.Shell;

/** Restarts the device as root, on a thread of its own; the power commands are the current app's. */
public final class Rebooter {
	public static void reboot(final RebootMode mode) {
		new Thread() {
			@Override
			public void run() {
				switch (mode) {
				case Reboot:
					RootCommand.REBOOT_SYSTEM.execute();
					break;
				case Hot_Reboot:
					RootCommand.RESTART_ZYGOTE.execute();
					break;
				case Reboot_Recovery:
					RootCommand.REBOOT_RECOVERY.execute();
					break;
				case Reboot_Bootloader:
					RootCommand.REBOOT_BOOTLOADER.execute();
					break;
				case Shutdown:
					// reboot -p powers the device off instead of restarting it.
					new Shell("su").run("reboot -p");
					break;
				case Restart_Statusbar:
					new Shell("su").run("pkill -f com.android.systemui");
					break;
				}
			}
		}.start();
	}
}
