/*
 * Lets the user pick a kind of reboot from a list; OK shows a wait dialog and runs the matching
 * root command on a new thread.
 */
package com.jrummyapps.bootanimations.reboot;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.jrummyapps.android.roottools.commands.RootCommand;
import com.valdaza.apps.boot.animations.R;

public class RebootDialogFragment extends DialogFragment {

	/**
	 * Index of the chosen list item; its default 0 matches the item checked at start.
	 */
	int rebootOption;

	void reboot() {
		ProgressDialog.show(getActivity(), null, getString(R.string.please_wait));

		new Thread(new Runnable() {
			@Override public void run() {
				try {
					// Gives the wait dialog 750 ms on screen before the command runs.
					Thread.sleep(750);
				} catch (InterruptedException ignored) {
				}
				// Cases follow the list order: reboot, soft reboot (restart zygote), recovery,
				// bootloader.
				switch (rebootOption) {
					case 0:
						RootCommand.REBOOT_SYSTEM.execute();
						break;
					case 1:
						RootCommand.RESTART_ZYGOTE.execute();
						break;
					case 2:
						RootCommand.REBOOT_RECOVERY.execute();
						break;
					case 3:
						RootCommand.REBOOT_BOOTLOADER.execute();
						break;
				}
			}
		}).start();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.reboot)
				.setSingleChoiceItems(new String[] {
						getString(R.string.reboot),
						getString(R.string.soft_reboot),
						getString(R.string.recovery),
						getString(R.string.bootloader)
				}, 0, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// Only records the choice; nothing runs until OK.
						rebootOption = which;
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						reboot();
					}
				})
				.create();
	}

}
