/*
 * Asks the user to confirm cancelling the download linked to the notification id in the launching
 * intent, looked up through DownloadRegistry.fromNotificationId, over a translucent theme so only
 * the dialog shows. If the extras are absent or the lookup returns null, the NullPointerException
 * is caught: a toast reports it, the downloads manager screen is opened when it exists, and the
 * activity finishes.
 */
package com.valdaza.apps.util.download.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valdaza.apps.StringRes;
import com.valdaza.apps.dialog.DialogBuilder;
import com.valdaza.apps.util.download.DownloadRegistry;

public class CancelDownloadActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		try {
			Bundle extras = getIntent().getExtras();
			int notificationId = extras.getInt("com.valdaza.apps.NOTIFICATION_ID");
			
			final DownloadRegistry job = DownloadRegistry.fromNotificationId(notificationId);
			String filename = job.getInfo().getFileName();
			String message = getString(StringRes.cancelDownloadMessage, filename);
			new DialogBuilder(this)
					.setTitle(filename)
					.setMessage(message)
					.setPositiveButton(StringRes.positiveButtonText, new DismissClickListener(this))
					.setNegativeButton(StringRes.negativeButtonText, new DownloadClickListener(this, job))
					.show();
		} catch (NullPointerException e) {
			Toast.makeText(getApplicationContext(), StringRes.downloadNotFound, Toast.LENGTH_LONG).show();
			try { startActivity(new Intent(this, ManageDownloadsActivity.class)); }
			catch (ActivityNotFoundException e1) {} finish();
		}
	}
	
}
