/*
 * Immutable event pairing a download request with its download; both public fields are set only in
 * the constructor.
 */
package com.jrummyapps.android.downloader.events;

import com.jrummyapps.android.downloader.Download;
import com.jrummyapps.android.downloader.DownloadRequest;

public class DownloadStatusEvent {

    public final DownloadRequest request;
    public final Download download;

    public DownloadStatusEvent(DownloadRequest request, Download download) {
        this.request = request;
        this.download = download;
    }

}
