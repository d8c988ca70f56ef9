/*
 * Holds one download's identity and progress as a Parcelable so it can pass between Android
 * components. Identity is url, mimeType, etag and totalSize, the fields equals compares. Progress
 * fields such as downloadedBytes and startTime feed getProgressText and getTimeRemaining, which
 * build display strings. getFileName and getHost derive display values from the URL when no name
 * is set.
 */
package com.valdaza.apps.util.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdaza.apps.util.common.SizeFormatter;
import com.valdaza.apps.util.common.StorageUtils;

public class DownloadInfo implements Parcelable {

	public static String defaultDownloadDir = StorageUtils.getDirectory(StorageUtils.DOWNLOADS).getAbsolutePath();
	
	/**
	 * The download file name. If this is not set the last path segment of the URL is used.
	 */
	public String fileName;
	
	/**
	 * The download URL.
	 */
	public String url;
	
	public String mimeType;
	
	public String etag;

	/**
	 * The total download file size in bytes.
	 * <br><br>
	 * Default is {@code -1}.
	 */
	public long totalSize = -1;
	
	/**
	 * Default is false.
	 */
	public boolean cancelled = false;
	
	public int state = 0;
	
	public long downloadedBytes = 0;
	
	public boolean paused;
	
	public int retryCount = 0;
	
	public long startTime = -1;
	
	public long lastUpdated = -1;
	
	public DownloadInfo() {}

	public DownloadInfo(String url, String mimeType) {
		this(null, url, mimeType, null);
	}
	
	public DownloadInfo(String fileName, String url, String mimeType,
			String etag) {
		this.fileName = fileName;
		this.url = url;
		this.mimeType = mimeType;
		this.etag = etag;
	}

	/**
	 * Extracts the host from the given URL, prefixed with "www." if missing.
	 */
	public static String extractHost(String url) {
		String host = url.replaceFirst("^https?://", "");
		if (host.indexOf("/") >= 0) host = host.substring(0, host.indexOf("/"));
		if (!host.startsWith("www.")) host = "www." + host;
		return host;
	}
	
	/**
	 * Returns the set file name, or the last path segment of the URL.
	 */
	public final String getFileName() {
		return (fileName != null) ? fileName : getFileNameFromUrl();
	}
	
	public final String getFileNameFromUrl() {
		// With no slash lastIndexOf gives -1, so the substring starts at 0 and the whole URL is
		// returned; a URL ending in a slash yields an empty string.
		return url.substring(url.lastIndexOf("/") + 1);
	}
	
	public final String getHost() { return extractHost(url); }
	
	public final String getProgressText() {
        String downloadedText = SizeFormatter.formatSize(downloadedBytes);
        String totalText = SizeFormatter.formatSize(totalSize);
        // Each formatted size is split on whitespace into number and unit; matching units give the
        // downloaded number over the total text, differing units show 0 as the downloaded side,
        // and a missing second part falls back to the raw downloaded number.
        String[] downloadedParts = downloadedText.split("\\s+");
        String[] totalParts = totalText.split("\\s+");
        
        String progressText = "";
        try {
        	progressText = (downloadedParts[1].equals(totalParts[1])) ? downloadedParts[0] + "/" + totalText : "0/" + totalText;
        } catch (Exception e) {
        	progressText = downloadedParts[0] + "/" + totalText;
        }
        
		return progressText;
	}
	
	public final String getTimeRemaining() {
        float remainingBytes = totalSize - downloadedBytes;

        // Speed is the average since startTime in bytes per second: 2,000,000 bytes in 4,000 ms
        // gives 500,000 bytes/s, so 8,000,000 remaining bytes take 16,000 ms and the text is "16
        // secs left".
        long timemillis = System.currentTimeMillis() - startTime;

        float downspeed = downloadedBytes * 1000.0f / timemillis;

        long estimatedtime = (long) ((remainingBytes/downspeed)*1000);
        int seconds = (int)(estimatedtime/1000) % 60 ;
        int minutes = (int)((estimatedtime/(1000*60)) % 60);
        int hours   = (int)((estimatedtime/(1000*60*60)) % 24);

        String text = "";
        
        // Minutes join an hour figure only from 15 up, seconds join a one-minute figure only from
        // 30 up, and under two seconds, zero included, reads "1 sec left".
        if (hours > 1) {
        	text = hours + " hours";
        	if (minutes >= 15) text += ", " + minutes + " mins";
        	return text + " left";
        } else if (hours == 1) {
        	text = "1 hour";
        	if (minutes >= 15) text += ", " + minutes + " mins";
        	return text + " left";
        } else if (minutes > 1) {
        	return minutes + " mins left";
        } else if (minutes == 1) {
        	text = "1 min";
        	if (seconds >= 30) text += ", " + seconds + " secs";
        	return text + " left";
        }
        if (seconds <= 1) return "1 sec left";
        return seconds + " secs left";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof DownloadInfo) {
			DownloadInfo info = (DownloadInfo) o;
			// fileName, state and the other progress fields are left out, so records of one
			// resource at different progress are equal.
			return (url == info.url || url.equals(info.url)) &&
					(mimeType == info.mimeType || mimeType.equals(info.mimeType)) &&
					(etag == info.etag || etag != null && etag.equals(info.etag)) && 
					totalSize == info.totalSize;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 17;
		// Uses a subset of the fields equals checks, so equal objects hash alike; url and mimeType
		// must be non-null here.
		result = 31 * result + url.hashCode();
		result = 31 * result + mimeType.hashCode();
		result = 31 * result + (etag == null ? 0 : etag.hashCode());
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel stores values without keys, so the reader must take them back in exactly this
		// order; booleans go out as ints 1 or 0.
		dest.writeString(fileName);
		dest.writeString(url);
		dest.writeString(mimeType);
		dest.writeString(etag);
		dest.writeLong(totalSize);
		dest.writeInt(cancelled ? 1 : 0);
		dest.writeInt(state);
		dest.writeLong(downloadedBytes);
		dest.writeInt(paused ? 1 : 0);
		dest.writeInt(retryCount);
		dest.writeLong(startTime);
		dest.writeLong(lastUpdated);
	}
	
	public static final Parcelable.Creator<DownloadInfo> CREATOR =
			new DownloadInfoCreator();
	
}
