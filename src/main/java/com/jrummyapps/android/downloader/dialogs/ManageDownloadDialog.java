/*
 * Shows one download's progress bar and details table in a dialog, and keeps them current from
 * event bus updates. newInstance parcels the download into the arguments, and onCreateDialog reads
 * it back, fills the table and wires the buttons. onStart registers for progress and completion
 * events, and the handlers match each event to this download by id. The handlers rewrite the
 * status, size and location cells through the view ids given in addRow. onDestroy unregisters and
 * finishes the host activity, so closing the dialog also closes its activity.
 */
package com.jrummyapps.android.downloader.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import lib.core.android.util.MimeTypes;
import lib.core.android.util.ScreenUtils;
import app.common.core.utils.ToastUtils;

import com.jrummyapps.android.downloader.Download;
import com.jrummyapps.android.downloader.DownloaderIds;
import com.jrummyapps.android.downloader.DownloaderLayouts;
import com.jrummyapps.android.downloader.DownloaderStrings;
import com.jrummyapps.android.downloader.events.DownloadCompletedEvent;
import com.jrummyapps.android.downloader.events.DownloadProgressEvent;
import com.jrummyapps.android.files.LocalFile;
import com.jrummyapps.android.widget.numberprogressbar.NumberProgressBar;
import com.safedk.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageDownloadDialog extends DialogFragment {

    private NumberProgressBar progressBar;
    private Download download;
    private TableLayout detailsTable;
    /**
     * True while the location cell shows the pending text because the download had no destination
     * file yet. The first progress event swaps in the real path and clears the flag.
     */
    private boolean usingFallbackPath;


    /**
     * Appends a two-column row to the details table: a single-line label 100dp wide and a value
     * cell. The value cell gets viewId so the event handlers can find it later and rewrite its
     * text. Both cells get 6dp of top and bottom padding.
     */
    private void addRow(int viewId, int text, String secondColumnText) {
        int padding = ScreenUtils.dpToPx(6.0F);
        int labelWidth = ScreenUtils.dpToPx(100.0F);

        TableRow tableRow = new TableRow(getActivity());

        TextView labelView = new TextView(getActivity());
        labelView.setLayoutParams(new TableRow.LayoutParams(labelWidth, TableRow.LayoutParams.WRAP_CONTENT));
        labelView.setSingleLine(true);
        labelView.setText(text);
        labelView.setPadding(0, padding, 0, padding);

        TextView valueView = new TextView(getActivity());
        valueView.setPadding(0, padding, 0, padding);
        valueView.setText(secondColumnText);
        valueView.setId(viewId);

        tableRow.addView(labelView);
        tableRow.addView(valueView);
        detailsTable.addView(tableRow);
    }

    /**
     * The download is kept in the fragment arguments, which Android restores when it recreates the
     * fragment.
     */
    public static ManageDownloadDialog newInstance(Download download) {
        ManageDownloadDialog fragment = new ManageDownloadDialog();
        Bundle args = new Bundle();
        args.putParcelable("download", download);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The event handlers read download, progressBar and detailsTable, so all three are
        // assigned here before any event can arrive.
        download = getArguments().getParcelable("download");

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getActivity()).inflate(DownloaderLayouts.manageDownload, null);
        progressBar = view.findViewById(DownloaderIds.progress);
        detailsTable = view.findViewById(DownloaderIds.table);

        progressBar.setProgress(download.getProgress());

        String fileOnDiskLabel;
        // Without a destination file the location is not yet known, so a pending label is shown
        // and the flag marks the cell for replacement.
        if (download.getDestinationFile() != null) {
            fileOnDiskLabel = download.getDestinationFile().getAbsolutePath();
        } else {
            fileOnDiskLabel = getString(DownloaderStrings.locationPending);
            usingFallbackPath = true;
        }

        // The name row is skipped when it would only repeat the filename row; TextUtils.equals
        // also treats two nulls as equal.
        if (!TextUtils.equals(download.getName(), download.getFilename())) {
            addRow(DownloaderIds.name, DownloaderStrings.name, download.getName());
        }

        addRow(DownloaderIds.filename, DownloaderStrings.filename, download.getFilename());
        addRow(DownloaderIds.url, DownloaderStrings.url, download.getUrl().toString());
        addRow(DownloaderIds.host, DownloaderStrings.host, download.getHost());
        addRow(DownloaderIds.location, DownloaderStrings.location, fileOnDiskLabel);
        addRow(DownloaderIds.status, DownloaderStrings.status, download.getStatusText(getActivity()));
        addRow(DownloaderIds.size, DownloaderStrings.size, download.getSizeText());

        return new AlertDialog.Builder(getActivity())
                .setTitle(DownloaderStrings.title)
                .setView(view)
                .setNegativeButton(DownloaderStrings.negativeButton, null)
                .setPositiveButton(DownloaderStrings.positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (!download.isCompleted()) {
                            download.cancel();
                        } else {
                            try {
                                LocalFile file = download.getDestinationFile();
                                Uri uri = Uri.fromFile(file);
                                String mimeType = MimeTypes.getInstance().getMimeType(file);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, mimeType);
                                launchActivity(getActivity(), intent);
                            } catch (ActivityNotFoundException ex) {
                                ToastUtils.show(DownloaderStrings.openFailed);
                            }
                        }
                    }

                    public void launchActivity(Activity activity, Intent intent){
                        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
                        if (intent == null)
                            return;
                        
                        activity.startActivity(intent);
                    }
                })
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so that no events reach a destroyed fragment.
        // Finishing the activity ties its lifetime to this dialog.
        EventBus.getDefault().unregister(this);
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadCompletedEvent event) {
        // Every registered dialog receives all completion events, so events for other downloads
        // are dropped by id.
        if (event.download.getId() != download.getId()) return;
        // On completion the bar is hidden, the final status and size are shown, and the positive
        // button is relabelled.
        progressBar.setVisibility(View.INVISIBLE);

        TextView statusText = detailsTable.findViewById(DownloaderIds.status);
        TextView sizeText = detailsTable.findViewById(DownloaderIds.size);

        statusText.setText(event.download.getStatusText(getActivity()));
        sizeText.setText(event.download.getSizeText());

        AlertDialog dialog = (AlertDialog) getDialog();
        // Only the label changes; the click still branches on isCompleted, so the button now opens
        // the file.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(DownloaderStrings.positiveButtonDone);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run more than once in the fragment's life, and registering an already
        // registered subscriber with EventBus throws, so the check guards repeat calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        if (event.download.getId() != download.getId()) return;
        // Progress, status and size are refreshed on each matching event, through the cells
        // created by addRow.
        progressBar.setProgress(event.download.getProgress());

        TextView statusText = detailsTable.findViewById(DownloaderIds.status);
        TextView sizeText = detailsTable.findViewById(DownloaderIds.size);

        statusText.setText(event.download.getStatusText(getActivity()));
        sizeText.setText(event.download.getSizeText());

        // Runs only once, on the first progress event after the dialog opened without a
        // destination file.
        if (usingFallbackPath) {
            TextView localFilePath = detailsTable.findViewById(DownloaderIds.location);
            localFilePath.setText(event.download.getDestinationFile().getAbsolutePath());
            usingFallbackPath = false;
        }
    }

}
