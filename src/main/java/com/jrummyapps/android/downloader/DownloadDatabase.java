/*
 * Singleton for the "downloads.db" database at version 1, whose open helper registers
 * DownloadTable before the helper is built.
 */
package com.jrummyapps.android.downloader;

import lib.core.android.app.AppContext;
import common.core.android.database.Database;
import common.core.android.database.DatabaseOpenHelper;

public class DownloadDatabase extends Database {

  public static final DownloadDatabase instance = new DownloadDatabase();

  private DownloadDatabase() {
  }

  @Override protected DatabaseOpenHelper createOpenHelper() {
    addTable(new DownloadTable());
    return new DatabaseOpenHelper(AppContext.getContext(), this);
  }

  @Override public String getName() {
    return "downloads.db";
  }

  @Override public int getVersion() {
    return 1;
  }
}
