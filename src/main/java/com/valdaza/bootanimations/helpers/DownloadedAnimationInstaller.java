/*
 * Turns a DownloadedAnimation's path into the current app's BootAnimation and starts the install,
 * passing the result of BootAnimationHelper.shouldBackUp() to say whether a backup is due. Any
 * exception from reading the file or starting the install is logged and shown as an invalid_file
 * toast, so callers such as ZipBrowser never see it.
 */
package com.valdaza.bootanimations.helpers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.jrummyapps.bootanimations.utils.BootAnimationInstaller;
import com.valdaza.bootanimations.Strings;
import com.valdaza.bootanimations.model.DownloadedAnimation;

/**
 * Installs a boot animation zip through the current app's installer
 * (BootAnimationInstaller.startInstall), with a backup when due.
 */
public class DownloadedAnimationInstaller {
	private final Context context;

	public DownloadedAnimationInstaller(Context context) {
		this.context = context;
	}

	public void install(DownloadedAnimation animation) {
		try {
			BootAnimation bootAnimation = BootAnimation.from(new LocalFile(animation.getPath()));
			// Only the path is used; the name, icon and type set on the animation play no part
			// here.
			BootAnimationInstaller.startInstall(context, bootAnimation, BootAnimationHelper.shouldBackUp());
		} catch (Exception e) {
			Log.w("DownloadedAnimation", "cannot install " + animation.getPath(), e);
			Toast.makeText(context, Strings.invalid_file, Toast.LENGTH_LONG).show();
		}
	}
}
