/*
 * Gives the downloader package a short name for the app's generated layout id.
 */
package com.jrummyapps.android.downloader;

import com.valdaza.apps.boot.animations.R;

/**
 * Layout resource ids inflated by the downloader's dialogs.
 */
public final class DownloaderLayouts {

  public static final int manageDownload = R.layout.downloader_manage_download;

}
