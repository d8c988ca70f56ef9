/*
 * Holds one file download's settings and live state, and moves it between three forms: a
 * DownloadBuilder for new downloads, a database Cursor row for stored ones, and a Parcel for
 * handing it between components. URL, timeouts, retries, buffer size and checksum are final once
 * built. Status, progress, byte counts, times and the cancelled flag are plain fields that other
 * code in this package writes directly. The display helpers derive size, speed, remaining time and
 * status text from those counters.
 */
package com.jrummyapps.android.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import lib.core.android.app.AppContext;
import common.core.android.database.DatabaseEntity;
import core.ext.android.utils.FileUtils;
import common.core.android.utils.StringUtils;

import com.jrummyapps.android.files.LocalFile;

import java.net.MalformedURLException;
import java.net.URL;

public class Download implements DatabaseEntity, Parcelable {

  /**
   * Comes from the builder's hashCode, which DownloadBuilder does not override, so it is tied to
   * one builder instance rather than to the URL or file.
   */
  final long id;
  final int connectionTimeout;
  final int readTimeout;
  final int maxRetries;
  final int bufferSize;
  final String tempSuffix;
  final String md5sum;
  final URL url;
  final boolean redownload;
  final boolean resumeOnBoot;
  final boolean notify;

  String filename;
  LocalFile destinationFile;
  /**
   * Destination path plus tempSuffix, e.g. "/sdcard/a.zip" becomes "/sdcard/a.zip.download" with
   * the default suffix.
   */
  LocalFile tempFile;

  boolean cancelled;

  int status;
  int errorCode;
  int progress;
  int retryCount;
  int notificationVisibility;

  String name;
  long totalBytes;
  long downloadedBytes;
  long startTime;
  long endTime;

  private Download(DownloadBuilder builder) {
    url = builder.url;
    filename = builder.filename;
    name = builder.name;
    tempSuffix = builder.tempSuffix;
    tempFile = builder.tempFile;
    destinationFile = builder.destinationFile;
    md5sum = builder.md5sum;
    redownload = builder.redownload;
    connectionTimeout = builder.connectionTimeout;
    readTimeout = builder.readTimeout;
    maxRetries = builder.maxRetries;
    bufferSize = builder.bufferSize;
    id = builder.hashCode();
    notify = builder.notify;
    resumeOnBoot = builder.resumeOnBoot;

    this.status = DownloadManager.STATUS_PENDING;
  }

  /**
   * Restores a stored row by column name; progress, retryCount, totalBytes and downloadedBytes
   * have no column here and start at 0.
   */
  protected Download(Cursor cursor) {
    url = parseUrl(cursor.getString(cursor.getColumnIndex("URL")));
    name = cursor.getString(cursor.getColumnIndex("NAME"));
    filename = cursor.getString(cursor.getColumnIndex("FILENAME"));
    tempFile = new LocalFile(cursor.getString(cursor.getColumnIndex("DESTINATION_TEMP")));
    destinationFile = new LocalFile(cursor.getString(cursor.getColumnIndex("DESTINATION_FILE")));
    md5sum = cursor.getString(cursor.getColumnIndex("MD5SUM"));
    redownload = cursor.getInt(cursor.getColumnIndex("REDOWNLOAD")) == 1;
    connectionTimeout = cursor.getInt(cursor.getColumnIndex("CONNECTION_TIMEOUT"));
    readTimeout = cursor.getInt(cursor.getColumnIndex("READ_TIMEOUT"));
    maxRetries = cursor.getInt(cursor.getColumnIndex("MAX_RETRIES"));
    bufferSize = cursor.getInt(cursor.getColumnIndex("BUFFER_SIZE"));
    id = cursor.getInt(cursor.getColumnIndex("ID"));
    cancelled = cursor.getInt(cursor.getColumnIndex("CANCELLED")) == 1;
    errorCode = cursor.getInt(cursor.getColumnIndex("ERROR_CODE"));
    status = cursor.getInt(cursor.getColumnIndex("STATUS"));
    startTime = cursor.getLong(cursor.getColumnIndex("START_TIME"));
    endTime = cursor.getLong(cursor.getColumnIndex("END_TIME"));
    resumeOnBoot = cursor.getInt(cursor.getColumnIndex("RESUME_ON_BOOT")) == 1;
    notificationVisibility = cursor.getInt(cursor.getColumnIndex("NOTIFICATION_VISIBILITY"));

    // Not stored in the database
    tempSuffix = ".download";
    notify = true;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; changing one method without the
   * other shifts every later value.
   */
  protected Download(Parcel in) {
    url = (URL) in.readValue(URL.class.getClassLoader());
    tempFile = in.readParcelable(LocalFile.class.getClassLoader());
    destinationFile = in.readParcelable(LocalFile.class.getClassLoader());
    filename = in.readString();
    name = in.readString();
    md5sum = in.readString();
    tempSuffix = in.readString();
    connectionTimeout = in.readInt();
    readTimeout = in.readInt();
    maxRetries = in.readInt();
    bufferSize = in.readInt();
    progress = in.readInt();
    status = in.readInt();
    errorCode = in.readInt();
    retryCount = in.readInt();
    notificationVisibility = in.readInt();
    downloadedBytes = in.readLong();
    totalBytes = in.readLong();
    startTime = in.readLong();
    endTime = in.readLong();
    id = in.readLong();
    redownload = in.readByte() != 0;
    cancelled = in.readByte() != 0;
    notify = in.readByte() != 0;
    resumeOnBoot = in.readByte() != 0;
  }

  /**
   * Wraps the checked MalformedURLException in an unchecked IllegalArgumentException so builder
   * constructors can call it without a throws clause.
   */
  public static URL parseUrl(String url) {
    try {
      return new URL(url);
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public void cancel() {
    cancelled = true;
  }

  public LocalFile getDestinationFile() {
    return destinationFile;
  }

  /**
   * Shows the unavailable text while totalBytes is 0, just the total once downloadedBytes reaches
   * it, and downloaded-of-total progress otherwise.
   */
  public String getSizeText() {
    if (totalBytes == 0L) {
      return AppContext.getContext().getString(DownloaderStrings.status_unavailable);
    } else if (downloadedBytes == totalBytes) {
      return FileUtils.formatSize(totalBytes);
    } else {
      return DownloadFormatter.formatProgress(downloadedBytes, totalBytes);
    }
  }

  /**
   * Bytes per second: 500000 bytes after 2000 ms gives 500000 * 1000 / 2000 = 250000. Zero elapsed
   * time gives Infinity, or NaN when nothing is downloaded yet.
   */
  public float getSpeed() {
    return downloadedBytes * 1000f / getElapsedTime();
  }

  @Override public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public long getElapsedTime() {
    return System.currentTimeMillis() - startTime;
  }

  public String getFilename() {
    return filename;
  }

  public String getHost() {
    return url.getHost();
  }

  public String getEllipsizedHost(int maxLength) {
    return StringUtils.ellipsize(url.getHost(), maxLength);
  }

  public int getProgress() {
    return progress;
  }

  /**
   * With 1500000 total and 500000 done at 250000 B/s: 1000000 / 250000 * 1000 = 4000 ms. A speed
   * of 0 gives Infinity, which the long cast turns into Long.MAX_VALUE.
   */
  public long getRemainingTime() {
    float speed = getSpeed();
    float remainingBytes = totalBytes - downloadedBytes;
    return (long) (remainingBytes / speed * 1000f);
  }

  /**
   * Only running and successful statuses get specific text; any other status shows the unavailable
   * string. Under one second left, a short fixed text replaces the formatted time.
   */
  public String getStatusText(Context context) {
    switch (status) {
      case DownloadManager.STATUS_RUNNING:
        return getRemainingTime() < 1000
            ? AppContext.getContext().getString(DownloaderStrings.remaining_time_short)
            : DownloadFormatter.formatRemainingTime(getRemainingTime());
      case DownloadManager.STATUS_SUCCESSFUL:
        return context.getString(DownloaderStrings.download_complete);
      default:
        return AppContext.getContext().getString(DownloaderStrings.status_unavailable);
    }
  }

  public URL getUrl() {
    return url;
  }

  public boolean isCompleted() {
    return status == DownloadManager.STATUS_SUCCESSFUL;
  }

  /**
   * Starts a request builder with this as its only download, as Downloader does when resuming
   * stored downloads.
   */
  public DownloadRequest.DownloadRequestBuilder toRequestBuilder() {
    return new DownloadRequest.DownloadRequestBuilder().addDownload(this);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Defines the parcel layout that Download(Parcel) reads back; each boolean is one byte, 1 for
   * true.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(url);
    dest.writeParcelable(tempFile, flags);
    dest.writeParcelable(destinationFile, flags);
    dest.writeString(filename);
    dest.writeString(name);
    dest.writeString(md5sum);
    dest.writeString(tempSuffix);
    dest.writeInt(connectionTimeout);
    dest.writeInt(readTimeout);
    dest.writeInt(maxRetries);
    dest.writeInt(bufferSize);
    dest.writeInt(progress);
    dest.writeInt(status);
    dest.writeInt(errorCode);
    dest.writeInt(retryCount);
    dest.writeInt(notificationVisibility);
    dest.writeLong(downloadedBytes);
    dest.writeLong(totalBytes);
    dest.writeLong(startTime);
    dest.writeLong(endTime);
    dest.writeLong(id);
    dest.writeByte((byte) (redownload ? 1 : 0));
    dest.writeByte((byte) (cancelled ? 1 : 0));
    dest.writeByte((byte) (notify ? 1 : 0));
    dest.writeByte((byte) (resumeOnBoot ? 1 : 0));
  }

  /**
   * Defaults: 1000 ms connect timeout, read timeout 0, 50 retries, 32768-byte buffer, ".download"
   * suffix, notify and resume-on-boot on.
   */
  public static final class DownloadBuilder {

    private final URL url;

    private String filename;
    private String tempSuffix = ".download";
    private String name;
    private LocalFile destinationFile;
    private LocalFile tempFile;
    private String md5sum;
    private boolean redownload = false;
    private int connectionTimeout = 1000;
    private int readTimeout = 0;
    private int maxRetries = 50;
    private int bufferSize = 32768;
    private boolean notify = true;
    private boolean resumeOnBoot = true;

    /**
     * With only a URL, filename, name and tempFile stay null unless set later; an invalid URL
     * throws IllegalArgumentException.
     */
    public DownloadBuilder(String url) {
      this(parseUrl(url), null);
    }

    public DownloadBuilder(URL url, LocalFile destinationFile) {
      this.url = url;
      this.destinationFile = destinationFile;
      if (destinationFile != null) {
        this.tempFile = new LocalFile(this.destinationFile.getAbsolutePath() + tempSuffix);
        this.filename = destinationFile.getName();
        this.name = this.filename;
      }
    }

    public Download build() {
      // Rebuilds the temp path from the current destination, so one changed by setDestinationFile
      // still gets a matching temp file; filename and name keep their constructor values.
      if (destinationFile != null) {
        this.tempFile = new LocalFile(destinationFile.path + tempSuffix);
      }
      return new Download(this);
    }

    public DownloadBuilder setDestinationFile(LocalFile destinationFile) {
      this.destinationFile = destinationFile;
      return this;
    }

    public DownloadBuilder setName(String name) {
      this.name = name;
      return this;
    }
  }

  public static final Creator<Download> CREATOR = new Creator<Download>() {
    @Override public Download createFromParcel(Parcel in) {
      return new Download(in);
    }

    @Override public Download[] newArray(int size) {
      return new Download[size];
    }
  };

  @Override
  public Download withId(long id) {
    return this;
  }
}
