/*
 * Names the restart actions that Rebooter performs, one switch case per constant.
 */
package com.valdaza.power;

/** The ways the device can be restarted. */
public enum RebootMode {
	Reboot, Hot_Reboot, Reboot_Recovery, Reboot_Bootloader, Shutdown, Restart_Statusbar
}
