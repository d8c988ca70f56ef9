package com.valdaza.apps.util.download;

import com.jrummyapps.android.downloader.Download;
import com.jrummyapps.android.downloader.Downloader;

/**
 * A running download of the current downloader, found by its notification id (the id of its
 * request).
 */
public class DownloadRegistry {
	private final Download download;

	private DownloadRegistry(Download download) {
		this.download = download;
	}

	/** The running download shown under the notification id, or null when there is none. */
	public static DownloadRegistry fromNotificationId(int notificationId) {
		Download download = Downloader.getDownload(notificationId);
		return download == null ? null : new DownloadRegistry(download);
	}

	public DownloadInfo getInfo() {
		return new DownloadInfo(download.getFilename(), download.getUrl().toString(), null, null);
	}

	public void cancel() {
		download.cancel();
	}
}
