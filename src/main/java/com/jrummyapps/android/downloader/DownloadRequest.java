/*
 * Groups downloads into one request that is parcelled into an Intent and run by the Downloader
 * service, which advances currentIndex through the list. The id, taken from the builder's identity
 * hash code, ties the service's active list, events and notifications together, and three more
 * notification ids are derived from it. Visibility is set on the request and copied into each
 * download when built. The Intents are optional; notification handlers fill in defaults and store
 * them back here.
 */
package com.jrummyapps.android.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class DownloadRequest implements Parcelable {

  final int downloadCount;
  final int visibility;
  final ArrayList<Download> downloads;
  final int id;

  int currentIndex;
  Intent dialogIntent;
  Intent contentIntent;
  Intent fileIntent;

  private DownloadRequest(DownloadRequestBuilder builder) {
    // Keeps the builder's own list object, and downloadCount is fixed from its size at this point.
    downloads = builder.downloads;
    dialogIntent = builder.dialogIntent;
    contentIntent = builder.contentIntent;
    fileIntent = builder.fileIntent;
    visibility = builder.visibility;
    downloadCount = downloads.size();
    id = builder.hashCode();
    for (Download download : downloads) {
      // Copying visibility into each download lets it be stored and restored with the download
      // when resuming.
      download.notificationVisibility = visibility;
    }
  }

  protected DownloadRequest(Parcel in) {
    downloads = new ArrayList<>();
    in.readList(downloads, Download.class.getClassLoader());
    dialogIntent = (Intent) in.readValue(Intent.class.getClassLoader());
    contentIntent = (Intent) in.readValue(Intent.class.getClassLoader());
    fileIntent = (Intent) in.readValue(Intent.class.getClassLoader());
    visibility = in.readInt();
    downloadCount = in.readInt();
    id = in.readInt();
    currentIndex = in.readInt();
  }

  // Notification ids derived from the request id
  int getDoneNotificationId() {
    return id - 1;
  }

  int getAlertNotificationId() {
    return id - 2;
  }

  int getFileNotificationId() {
    return id - 3;
  }

  /**
   * Returns null once currentIndex reaches downloadCount, after the last download.
   */
  public Download getCurrentDownload() {
    if (currentIndex >= downloadCount) {
      return null;
    }
    return downloads.get(currentIndex);
  }

  /**
   * An empty request counts as finished from the start, since both values are 0.
   */
  public boolean isFinished() {
    return currentIndex == downloadCount;
  }

  /**
   * A download counts only if it both resumes on boot and notifies; Downloader uses this to enable
   * the boot receiver.
   */
  boolean hasResumableDownload() {
    for (Download d : downloads) {
      if (d.resumeOnBoot && d.notify) {
        return true;
      }
    }
    return false;
  }

  boolean hasNotifyingDownload() {
    for (Download d : downloads) {
      if (d.notify) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the id callers pass to Downloader.getDownload or match against events.
   */
  public int enqueue(Context context) {
    Intent intent = new Intent(context, Downloader.class);
    intent.putExtra("request", this);
    context.startService(intent);
    return this.id;
  }

  public boolean hasCancelledDownload() {
    for (Download d : downloads) {
      if (d.cancelled) {
        return true;
      }
    }
    return false;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(downloads);
    dest.writeValue(dialogIntent);
    dest.writeValue(contentIntent);
    dest.writeValue(fileIntent);
    dest.writeInt(visibility);
    dest.writeInt(downloadCount);
    dest.writeInt(id);
    dest.writeInt(currentIndex);
  }

  public static final class DownloadRequestBuilder {

    final ArrayList<Download> downloads = new ArrayList<>();
    /**
     * None of the notifier's skip checks match this default, so progress and final notifications
     * are both shown.
     */
    int visibility = DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    Intent dialogIntent;
    Intent contentIntent;
    Intent fileIntent;

    public DownloadRequestBuilder addDownload(@NonNull Download download) {
      downloads.add(download);
      return this;
    }

    public DownloadRequest build() {
      return new DownloadRequest(this);
    }

    public DownloadRequestBuilder setFileIntent(@NonNull Intent intent) {
      fileIntent = intent;
      return this;
    }

    public DownloadRequestBuilder setVisibility(int notificationVisibility) {
      visibility = notificationVisibility;
      return this;
    }

    /**
     * Builds this request and starts the downloader service with it
     *
     * @return the request id
     */
    public int enqueue(Context context) {
      return this.build().enqueue(context);
    }
  }

  public static final Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {
    @Override public DownloadRequest createFromParcel(Parcel in) {
      return new DownloadRequest(in);
    }

    @Override public DownloadRequest[] newArray(int size) {
      return new DownloadRequest[size];
    }
  };
}
