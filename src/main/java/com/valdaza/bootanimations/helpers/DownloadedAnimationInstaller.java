package com.valdaza.bootanimations.helpers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.bootanimations.models.BootAnimation;
import com.jrummyapps.bootanimations.utils.BootAnimationHelper;
import com.valdaza.bootanimations.Strings;
import com.valdaza.bootanimations.model.DownloadedAnimation;

/**
 * Installs a boot animation zip through the current app's installer
 * (BootAnimationInstaller.startInstall), with a backup when due. The installer is out of the build
 * until the current MainActivity compiles, so it is called by name until then.
 */
public class DownloadedAnimationInstaller {
	private final Context context;

	public DownloadedAnimationInstaller(Context context) {
		this.context = context;
	}

	public void install(DownloadedAnimation animation) {
		try {
			BootAnimation bootAnimation = BootAnimation.from(new LocalFile(animation.getPath()));
			Class.forName("com.jrummyapps.bootanimations.utils.BootAnimationInstaller")
					.getMethod("startInstall", Context.class, BootAnimation.class, boolean.class)
					.invoke(null, context, bootAnimation, BootAnimationHelper.shouldBackUp());
		} catch (Exception e) {
			Log.w("DownloadedAnimation", "cannot install " + animation.getPath(), e);
			Toast.makeText(context, Strings.invalid_file, Toast.LENGTH_LONG).show();
		}
	}
}
