/*
 * Resolves a download from the launching intent and shows its management dialog. If no download
 * can be found, the activity finishes at once; otherwise the dialog finishes it when the dialog is
 * destroyed.
 */
package com.jrummyapps.android.downloader.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

import common.core.base.util.ActivityUtils;

import com.jrummyapps.android.downloader.Download;
import com.jrummyapps.android.downloader.Downloader;
import com.jrummyapps.android.downloader.dialogs.ManageDownloadDialog;

public class DownloadDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.setup(this);

        Bundle bundle = getIntent().getExtras();
        Download download = null;
        // A parcelled download takes precedence over a request id when both extras are present.
        // With neither extra, download stays null and the activity finishes.
        if (bundle.containsKey("download")) {
            download = bundle.getParcelable("download");
        } else if (bundle.containsKey("download_request_id")) {
            int downloadRequestId = bundle.getInt("download_request_id", 0);
            download = Downloader.getDownload(downloadRequestId);
        }
        if (download == null) {
            finish();
            return;
        }
        DialogFragment dialogFragment = ManageDownloadDialog.newInstance(download);
        dialogFragment.show(getFragmentManager(), "ManageDownloadDialog");
    }

}
