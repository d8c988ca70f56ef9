/*
 * Rebuilds a DownloadInfo from a Parcel, field by field. The reads must follow the writer's order
 * exactly, or every later value shifts.
 */
package com.valdaza.apps.util.download;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a DownloadInfo back in the order DownloadInfo.writeToParcel writes it. */
class DownloadInfoCreator implements Parcelable.Creator<DownloadInfo> {
	@Override
	public DownloadInfo createFromParcel(Parcel in) {
		DownloadInfo info = new DownloadInfo(in.readString(), in.readString(), in.readString(), in.readString());
		info.totalSize = in.readLong();
		// Booleans travel as ints; only 1 reads as true, and any other value reads as false.
		info.cancelled = in.readInt() == 1;
		info.state = in.readInt();
		info.downloadedBytes = in.readLong();
		info.paused = in.readInt() == 1;
		info.retryCount = in.readInt();
		info.startTime = in.readLong();
		info.lastUpdated = in.readLong();
		return info;
	}

	@Override
	public DownloadInfo[] newArray(int size) {
		return new DownloadInfo[size];
	}
}
