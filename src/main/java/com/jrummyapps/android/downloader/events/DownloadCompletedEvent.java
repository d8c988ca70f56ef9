/*
 * Immutable event pairing a download request with its download, plus a fromCache flag. The
 * two-argument constructor passes false, so only the three-argument form can set the flag to true.
 */
package com.jrummyapps.android.downloader.events;

import com.jrummyapps.android.downloader.Download;
import com.jrummyapps.android.downloader.DownloadRequest;

public class DownloadCompletedEvent {

    public final DownloadRequest request;
    public final Download download;

    public final boolean fromCache;

    public DownloadCompletedEvent(DownloadRequest request, Download download) {
        this(request, download, false);
    }

    public DownloadCompletedEvent(DownloadRequest request, Download download, boolean fromCache) {
        this.request = request;
        this.download = download;
        this.fromCache = fromCache;
    }

}
